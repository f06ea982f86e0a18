/*
 * Groups several unrelated helpers that share three untyped fields, lock, primary and secondary,
 * whose contents depend on which constructor built the instance. Each method casts these fields to
 * the types its matching constructor stored, so calling it on an instance built another way fails
 * with a ClassCastException or NullPointerException. With the Context constructor, loadInto checks
 * the in-memory BitmapCache, then a JPEG in a thumbnails folder, and otherwise hands the work to
 * the IO executor. loadBitmap and downloadBitmap decode images from resources, assets, files or
 * HTTP and shrink them to at most 400 px. Other instances act as a copying SQLite helper factory,
 * a view-tag matcher, a location reader, a cached video-frame retriever and a Glide drawable
 * transcoder.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.appcompat.app.TwilightState;

import com.prisario.base.activity.ActionRunnable;
import com.prisario.mediaplayer.entity.MediaItem;

import com.bumptech.glide.load.engine.Resource;

import androidx.room.SQLiteCopyOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.airbnb.lottie.model.content.Mask;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.util2.LogUtil;
import app.util2.ViewFilter;
import app.util4.CommonUtils;
import app.schedule.AppHelper;

import ic.SelectGroupState;

public final class ImageLoader implements SupportSQLiteOpenHelper.Factory, ResourceTranscoder, ViewFilter {
    public static ImageLoader instance;
    public static ImageLoader fallbackInstance;
    /**
     * Final, so whatever the constructor stores keeps its role for the object's whole life.
     * Depending on the constructor it is a plain monitor, a BitmapCache, a delegate factory or
     * transcoder, a list, a SelectGroupState or a TwilightState.
     */
    public final Object lock;
    public Object primary;
    public Object secondary;

    /**
     * Creates only a monitor. The retriever methods use this form, with primary holding the
     * current title and secondary the open MediaMetadataRetriever.
     */
    public ImageLoader() {
        this.lock = new Object();
    }

    /**
     * Form read by create and transcode. primary is the copy source name or a BitmapPool,
     * secondary a File or a transcoder, and lock the delegate factory or the GIF transcoder.
     */
    public ImageLoader(Object messageStore, Object networkService, Object downloadFolder) {
        this.primary = messageStore;
        this.secondary = networkService;
        this.lock = downloadFolder;
    }

    /**
     * Form used by matches: primary is the tag to look for and secondary is the list that collects
     * matching views.
     */
    public ImageLoader(SelectGroupState messageStore, String s, ArrayList arrayList) {
        this.lock = messageStore;
        this.primary = s;
        this.secondary = arrayList;
    }

    /**
     * For each Lottie Mask, adds a path animation to primary and an opacity animation to
     * secondary, so both lists stay index-aligned with the masks held in lock.
     */
    public ImageLoader(List networkService) {
        this.lock = networkService;
        this.primary = new ArrayList(networkService.size());
        this.secondary = new ArrayList(networkService.size());
        for (int i = 0; i < networkService.size(); i++) {
            ((List) this.primary).add(((Mask) networkService.get(i)).getMaskPath().createAnimation());
            com.airbnb.lottie.model.animatable.AnimatableIntegerValue dimension = ((Mask) networkService.get(i)).getOpacity();
            ((List) this.secondary).add(dimension.createAnimation());
        }
    }

    /**
     * Thumbnail form. It keeps the application context rather than the given one, so the loader
     * does not hold the caller's Activity. It also creates the thumbnail folder under the app
     * files directory if the folder is missing.
     */
    public ImageLoader(Context context) {
        this.primary = context.getApplicationContext();
        File file = new File(context.getFilesDir(), "theme_thumbnails");
        this.secondary = file;
        if (!file.exists()) {
            ((File) this.secondary).mkdirs();
        }
        // 内存缓存占最大可用内存的十分之一，单位 KB
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 10;
        // The cache limit is a tenth of the heap, in KB, to match BitmapCache's per-entry KB
        // sizes. For example, a 256 MB heap gives 262144 KB / 10 = 26214 KB.
        this.lock = new BitmapCache(maxSize);
    }

    /**
     * Location form for getLastKnownLocation2, with the LocationManager in secondary.
     */
    public ImageLoader(Context context, LocationManager locationManager) {
        this.lock = new TwilightState();
        this.primary = context;
        this.secondary = locationManager;
    }

    /**
     * Wraps the delegate factory's helper in a SQLiteCopyOpenHelper, with primary as the asset
     * path to copy from, secondary as the source file, and the database version taken from the
     * configuration callback.
     */
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration chain) {
        return new SQLiteCopyOpenHelper(chain.context, (String) this.primary, (File) this.secondary, null, chain.callback.version, ((SupportSQLiteOpenHelper.Factory) this.lock).create(chain));

    }

    /**
     * Fetches an image over HTTP with two requests. The first reads only the dimensions to choose
     * a power-of-two sample size, and the second decodes at that size; scaleDownBitmap then caps
     * the result at 400 px. Returns null on a non-200 response or any exception.
     */
    public static Bitmap downloadBitmap(String urlString) {
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                // 1. 先解析 Bitmap 边界获取原始尺寸 (避免 OOM)
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds-only decode reads the stream without allocating pixels, which is why
                // a fresh connection is opened for the real decode.
                BitmapFactory.decodeStream(input, null, options);

                // 2. 计算采样率 (最大尺寸限制设为 400px)
                int reqWidth = 400;
                int reqHeight = 400;
                int scale = 1;
                int height = options.outHeight;
                int width = options.outWidth;
                if (height > reqHeight || width > reqWidth) {
                    final int halfHeight = height / 2;
                    final int halfWidth = width / 2;
                    // Doubles the sample size while halving still leaves both sides at least 400
                    // px. For example, 1600x1200 has halves of 800x600: scale 1 passes and becomes
                    // 2, then 400 and 300 fails on height. The decode is therefore 800x600, which
                    // scaleDownBitmap reduces to 400x300.
                    while ((halfHeight / scale) >= reqHeight && (halfWidth / scale) >= reqWidth) {
                        scale *= 2;
                    }
                }
                options.inSampleSize = scale;
                conn.disconnect();

                // 3. 使用指定 Options 重新建立连接并解码为最终的 Bitmap
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                input = conn.getInputStream();
                options.inJustDecodeBounds = false;
                // RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory at the
                // cost of the alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap originalBitmap = BitmapFactory.decodeStream(input, null, options);
                return scaleDownBitmap(originalBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 85, replacing the file. IO errors are only printed,
     * so callers cannot tell whether the write succeeded.
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same instance when both sides are already at most 400 px. Otherwise it returns a
     * new, smoothly filtered copy scaled evenly so the longer side is 400, e.g. 1000x500 gives
     * ratio 0.4 and 400x200. A null input gives null.
     */
    public static Bitmap scaleDownBitmap(Bitmap original) {
        if (original == null) {
            return null;
        }
        int maxDimension = 400;
        if (original.getWidth() <= maxDimension && original.getHeight() <= maxDimension) {
            return original;
        }

        float ratio = Math.min((float) maxDimension / original.getWidth(), (float) maxDimension / original.getHeight());
        int width = Math.round(ratio * (float) original.getWidth());
        int height = Math.round(ratio * (float) original.getHeight());

        // filter 参数传 true 可以在缩放时平滑边缘
        return Bitmap.createScaledBitmap(original, width, height, true);
    }

    /**
     * Uses primary as the wanted tag and appends every matching view to the list in secondary. The
     * list grows on each positive match, even when the same view matches twice.
     */
    @Override
    public final boolean matches(View view) {
        String viewTag = (String) primary;
        Object targetUrl = view.getTag();

        if (CommonUtils.equalsSafe(viewTag, targetUrl)) {
            ((List) this.secondary).add(view);
            return true;
        }
        return false;
    }

    /**
     * Picks a decoder by the type and prefix of the item's source. A Bitmap is shrunk directly,
     * and an Integer is read as a resource ID through the context in primary. A string is treated
     * as an asset path, an http(s) URL or a plain file path. Any failure, including a null source,
     * ends as null.
     */
    public final Bitmap loadBitmap(ThemeItem item) {
        try {
            Object source = item.getImageSource(2);
            if (source instanceof Bitmap) {
                return scaleDownBitmap(((Bitmap) source));
            }
            if (source instanceof Integer) {
                Bitmap bitmap = BitmapFactory.decodeResource(((Context) this.primary).getResources(), ((Integer) source).intValue());
                return scaleDownBitmap(bitmap);
            }

            String path = source.toString();
            if (path.startsWith("/android_asset/")) {
                Bitmap bitmap = null;
                try {
                    // Strips the prefix to get a path relative to the assets root, e.g.
                    // "/android_asset/skin/a.jpg" opens "skin/a.jpg".
                    InputStream is = ((Context) this.primary).getAssets().open(path.substring("/android_asset/".length()));
                    Bitmap decoded = BitmapFactory.decodeStream(is);
                    is.close();
                    bitmap = scaleDownBitmap(decoded);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            } else if (path.startsWith("http")) {
                return downloadBitmap(path);
            } else {
                // Local files decode as RGB_565, like downloads, before the 400 px cap.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
                return scaleDownBitmap(decodeFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the cached last fix for a provider from the LocationManager in secondary. Returns null
     * when the provider is off, when no fix exists, or when the call throws, for example without
     * location permission.
     */
    public final Location getLastKnownLocation2(String provider) {
        try {
            if (((LocationManager) this.secondary).isProviderEnabled(provider)) {
                return ((LocationManager) this.secondary).getLastKnownLocation(provider);
            }
        } catch (Exception e) {
            Log.d("TwilightManager", "Failed to get last known location", e);
        }
        return null;
    }

    /**
     * Keeps one MediaMetadataRetriever per title, using the item's title as the data source. The
     * same title reuses the open retriever; a different title, or a released retriever, closes the
     * old one and opens a new one. Java monitors are reentrant, so the nested lock taken with
     * extractVideoFrame and releaseRetriever does not deadlock.
     */
    public final MediaMetadataRetriever getFrameRetriever(MediaItem item) {
        synchronized (this.lock) {
            if ((MediaMetadataRetriever) this.secondary == null || !CommonUtils.equalsSafe(item.title, (String) primary)) {
                releaseRetriever();
                try {
                    this.primary = item.title;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    this.secondary = retriever;
                    retriever.setDataSource((String) this.primary);

                } catch (Exception e) {
                    LogUtil.error("VideoFrameParser", e);
                } catch (OutOfMemoryError oom) {
                    LogUtil.error("VideoFrameParser", oom);
                }
            }
            return (MediaMetadataRetriever) this.secondary;
        }
    }

    /**
     * The cache key is the decimal hashCode of the path, and a null path uses the empty key. A
     * memory hit calls back synchronously on the caller's thread. A disk hit calls back from an IO
     * executor thread.
     */
    public void loadInto(ThemeItem item, ImageCallback callback) {
        // 缓存 Key 由 Path 决定，保证稳定性
        String key = item.path != null ? String.valueOf(item.path.hashCode()) : "";

        // 优先查内存缓存
        Bitmap cached = (Bitmap) ((LruCache) this.lock).get(key);
        // Recycled bitmaps are skipped because drawing them throws.
        if (cached != null && !cached.isRecycled()) {
            callback.onBitmapLoaded(item, cached);
            return;
        }

        // 内存没有则检查磁盘再异步处理
        File localFile = new File((File) this.secondary, key + ".jpg");
        if (localFile.exists()) {
            AppHelper.getIoExecutor().execute(new LoadBitmapTask(this, localFile, key, callback, item));
        } else {
            AppHelper.getIoExecutor().execute(new ActionRunnable(this, 3, item, callback));
        }

    }

    /**
     * Returns a frame near the given time, scaled to fit width by height on API 27 and later or
     * full size before that. Returns null when no retriever is open, or when extraction throws or
     * runs out of memory.
     */
    public Bitmap extractVideoFrame(MediaItem item, int timeMiliseconds, int width, int height) {
        synchronized (this.lock) {
            MediaMetadataRetriever retriever = getFrameRetriever(item);
            if (retriever != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        // Milliseconds become microseconds plus one, so 1500 ms asks for 1500001
                        // µs. Option 2 is OPTION_CLOSEST_SYNC, which returns the nearest sync
                        // frame.
                        return retriever.getScaledFrameAtTime((1 + timeMiliseconds * 1000L), 2, width, height);
                    }
                    return retriever.getFrameAtTime((1 + timeMiliseconds * 1000L), 2);
                } catch (Exception e) {
                    boolean inCompany = LogUtil.inCompany;
                } catch (OutOfMemoryError e2) {
                    boolean inCompany = LogUtil.inCompany;
                }
            }
            return null;
        }
    }

    /**
     * Releases and forgets the open retriever. secondary is cleared in finally even if release
     * throws, so the next getFrameRetriever opens a fresh one.
     */
    public final void releaseRetriever() {
        synchronized (this.lock) {
            try {
                if (((MediaMetadataRetriever) this.secondary) != null) {
                    ((MediaMetadataRetriever) this.secondary).release();
                }
            } catch (Exception e) {
                LogUtil.error("VideoFrameParser", e);
            } finally {
                this.secondary = null;
            }
        }
    }

    /**
     * Converts a decoded drawable for Glide. A BitmapDrawable's bitmap is rewrapped as a
     * BitmapResource from the pool in primary and passed to the transcoder in secondary. A
     * GifDrawable resource goes unchanged to the transcoder in lock, and any other drawable gives
     * null.
     */
    @Override
    public Resource transcode(Resource source, Options options) {
        Drawable drawable = (Drawable) source.get();
        if (drawable instanceof BitmapDrawable) {
            return ((ResourceTranscoder) this.secondary).transcode(com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool) this.primary), options);
        } else if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder) this.lock).transcode(source, options);
        } else {
            return null;
        }
    }
}
