/*
 * Loads a bitmap from the source kind fixed by the type given at construction. Type 0 reads an app
 * asset, 1 a content uri, 2 a resource id, 3 an application icon, 4 a local file, and 5 a video
 * frame. Any other type treats the uri as a network url: the image is downloaded into an external
 * cache file and decoded from there. The asset, content and file branches decode twice, once for
 * the bounds and once fully, with configureOptions between the two passes. The cancel flag is
 * checked before work starts and again before costly steps. Each failure that is caught leaves the
 * result null.
 */
package image;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.schedule.AppHelper;
import app.util2.FileUtils;
import app.util2.ThreadSafeFlag;
import app.util4.CommonUtils;
import request.LoadRequest;

public final class TypedBitmapLoader extends BitmapLoader {

    /**
     * Chosen once per instance, so one loader serves one kind of source.
     */
    public final int type;

    public TypedBitmapLoader(int type) {
        this.type = type;
    }

    /**
     * Decodes a local file for a request that may name another source. The copy is used so that
     * adding the EXIF rotation changes only the copy; the caller's request keeps its original
     * rotation and scheme.
     */
    public static Bitmap loadFromFile(String filePath, LoadRequest request) {
        LoadRequest request2 = new LoadRequest();
        request2.width = request.width;
        request2.height = request.height;
        request2.rotation = request.rotation;
        request2.flags = request.flags;
        request2.config = request.config;
        request2.tag = request.tag;
        request2.exifRotation = request.exifRotation;
        request2.autoRotate = request.autoRotate;
        request2.extra = request.extra;
        request2.hint = request.hint;
        request2.scaleType = request.scaleType;
        request2.scheme = "file";
        request2.uri = filePath;

        // The EXIF angle is added to any rotation already asked for; for example, 90 requested
        // plus 90 from EXIF gives 180, so configureOptions uses the file's stored width and height
        // unswapped.
        if (request2.autoRotate) {
            request2.rotation += FileUtils.getExifRotation(request2.uri);
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(request2.uri, opts);
            configureOptions(opts, request2);
            return BitmapFactory.decodeFile(request2.uri, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final Bitmap load(Application app, LoadRequest request, ThreadSafeFlag cancel) {
        Bitmap bitmap = null;

        switch (type) {
            case 0: {
                InputStream is = null;
                try {
                    if (cancel.isSet()) {
                        break;
                    }
                    is = app.getAssets().open(request.uri);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, opts);
                    configureOptions(opts, request);
                    if (!cancel.isSet()) {
                        // The bounds pass has consumed the stream, so it is rewound when the
                        // stream supports a reset before the pixels are decoded.
                        if (is.markSupported()) {
                            is.reset();
                        }

                        bitmap = BitmapFactory.decodeStream(is, null, opts);
                    }
                } catch (Exception e) {
                    // ignored: the asset could not be decoded
                } finally {
                    CommonUtils.closeQuietly(is);
                }
                break;
            }
            case 1: {
                AssetFileDescriptor afd = null;
                try {
                    if (cancel.isSet()) {
                        break;
                    }
                    afd = app.getContentResolver().openAssetFileDescriptor(Uri.parse(request.uri), "r");
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, opts);
                    configureOptions(opts, request);
                    if (!cancel.isSet()) {
                        bitmap = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, opts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (afd != null) {
                        try {
                            afd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 3: {
                try {
                    if (cancel.isSet()) {
                        break;
                    }
                    PackageManager pm = app.getPackageManager();
                    Drawable icon = null;
                    // A uri starting with "/" is read as the path of a package archive; anything
                    // else is read as the name of an installed package.
                    if (request.uri.startsWith("/")) {
                        PackageInfo info = pm.getPackageArchiveInfo(request.uri, PackageManager.GET_ACTIVITIES);
                        if (info != null) {
                            ApplicationInfo appInfo = info.applicationInfo;
                            icon = pm.getApplicationIcon(appInfo);
                        }
                    } else {
                        icon = pm.getApplicationIcon(request.uri);
                    }
                    if (icon != null) {
                        if (icon instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) icon).getBitmap();
                        } else {
                            // Icons that are not bitmap-backed are drawn onto a new bitmap at
                            // their intrinsic size. A size of zero or less falls back to the
                            // request's width or height.
                            int w = icon.getIntrinsicWidth();
                            int h = icon.getIntrinsicHeight();
                            if (w <= 0) {
                                w = request.width;
                            }
                            if (h <= 0) {
                                h = request.height;
                            }
                            if (!cancel.isSet()) {
                                Bitmap bg = Bitmap.createBitmap(w, h, request.config);
                                icon.setBounds(0, 0, w, h);
                                icon.draw(new Canvas(bg));
                                // If a cancel arrives during drawing, the finished bitmap is
                                // dropped and the result stays null.
                                if (!cancel.isSet()) {
                                    bitmap = bg;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                if (!cancel.isSet()) {
                    if (request.autoRotate) {
                        // Unlike loadFromFile, this records the EXIF angle on the caller's own
                        // request object, in exifRotation rather than rotation.
                        request.exifRotation = FileUtils.getExifRotation(request.uri);
                    }
                    try {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(request.uri, opts);
                        configureOptions(opts, request);
                        opts.inJustDecodeBounds = false;
                        if (!cancel.isSet()) {
                            bitmap = BitmapFactory.decodeFile(request.uri, opts);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 2: {
                try {
                    if (cancel.isSet()) {
                        break;
                    }
                    // The uri holds the resource id as decimal text. A non-numeric uri throws, the
                    // exception is caught, and the result stays null.
                    int resId = Integer.parseInt(request.uri);
                    bitmap = BitmapFactory.decodeResource(app.getResources(), resId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                MediaMetadataRetriever retriever = null;
                try {
                    if (cancel.isSet()) {
                        break;
                    }
                    retriever = new MediaMetadataRetriever();
                    // retry up to 10 times until a frame is returned
                    for (int i = 0; bitmap == null && i < 10; i++) {
                        // Tries at most 10 times, sleeping 300 ms before each retry only when off
                        // the main thread, so the worst wait is 9 × 300 = 2.7 s. The catch sits
                        // outside the loop, so an exception on any attempt ends the retries.
                        if (i > 0 && !AppHelper.isMainThread()) {
                            SystemClock.sleep(300);
                        }
                        retriever.setDataSource(request.uri);
                        bitmap = retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }
                } catch (Exception e) {
                    // ignored: no frame could be extracted
                } finally {
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
                break;
            }
            default:// load from cache first.
            {
				/*
				 * for other cases,Just deal with it as a url.And then save it to local.
				 */
                File cacheFolder = app.getExternalCacheDir();
                // Used when the app's external cache directory is unavailable or missing: a path
                // of the same shape is built under external storage.
                if (cacheFolder == null || !cacheFolder.exists()) {
                    cacheFolder = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + app.getPackageName() + "/cache");
                }

                // Each url maps to one file under image_cache, named by the value c_2.y gives for
                // the uri, so a repeated url reuses the same file.
                String cacheDir = cacheFolder.getAbsolutePath() + "/image_cache/" + com.bumptech.glide.c_2.y(request.uri);
                File cacheFile = new File(cacheDir);
                // A zero-length file is treated as absent and downloaded again; any non-empty file
                // is decoded without a network request.
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    bitmap = loadFromFile(cacheDir, request);
                } else {
                    // A cancel before the download starts creates no file and returns null.
                    if (!cancel.isSet()) {
                        FileUtils.createFile(cacheDir, true);
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            URL url = new URL(request.uri);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            conn.setConnectTimeout(5000);
                            conn.connect();
                            is = conn.getInputStream();
                            fos = new FileOutputStream(cacheFile);
                            CommonUtils.copyStreamCancelable(is, fos, cancel);
                            // A cancelled copy leaves a partial file, which is deleted so that a
                            // later request does not take it as a complete cached image.
                            if (!cancel.isSet()) {
                                bitmap = loadFromFile(cacheDir, request);
                            } else {
                                FileUtils.deleteRecursive(cacheFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed download or decode also deletes the cache file. Without
                            // this, a later request that found a non-empty partial file would
                            // decode it instead of downloading again.
                            FileUtils.deleteRecursive(cacheFile);
                        } finally {
                            CommonUtils.closeQuietly(is);
                            CommonUtils.closeQuietly(fos);
                        }
                    }
                }
            }
        }

        return bitmap;
    }
}
