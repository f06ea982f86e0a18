/*
 * Bundles many unrelated callbacks in one class, and each interface method works on its own; only
 * onUpdated reads the type field. scan copies device playlists newer than a saved watermark into
 * the local database, while execute2 and readMediaItem turn play history rows into per-day groups.
 * execute downloads a URL into a temp file with optional range resume and timeout retries, then
 * renames it onto the target path. The remaining methods encode or transcode GIF data for Glide,
 * refresh GiftEntity install flags, read a version code from XML, register ad holders and return
 * fixed backoff delays. Shared state lives in singletons such as PreferenceHelper, MediaDbManager,
 * MultiRoleHolder, AdRegistry and MediaStoreHelper.
 */
package app.media.loader;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Xml;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.ByteBufferUtil;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.ads.cache.AdHolder;
import app.ads.cache.AdRegistry;
import app.ads.callback.AdCallback;
import app.ads.callback.StageListener;
import app.config.AppState;
import app.file.operation.FileMover;
import app.http.MultiRoleHolder;
import app.library.MediaScanner;
import app.library.ScanResult;
import app.media.MediaStoreHelper;
import app.media.MimeTypes;
import app.media.db.DbTransaction;
import app.media.db.MediaDbManager;
import app.media.meta.MediaQuery;
import app.media.query.TypedQuery;
import app.provider.MediaProvider;
import app.schedule.AppHelper;
import app.schedule.BackoffPolicy;
import app.settings.SettingsStore;
import app.settings.impl.SettingsEditor;
import app.status.VersionInfo;
import app.ui.misc.PreferenceHelper;
import app.ui2.LabeledItem;
import app.update.VersionChecker;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.ContentValuesMapper;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.ThreadSafeFlag;
import app.util4.CommonUtils;
import callbacks.ImageLoadListener;
import download2.DownloadExecutor;
import download2.DownloadRequest;
import download2.ProgressListener;
import image.core.Options;
import image.core.QualityFileEncoder;
import image.manager.ConnectivityListener;
import image.manager.RequestTracker;
import image.manager.TargetHolder;
import image.request.ViewTarget;
import model.group.LabelEntries;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MediaActionHandler implements DelayProvider, QualityFileEncoder, ResourceTranscoder, RequestTracker,
        TargetHolder, Lifecycle, ConnectivityListener, ViewTarget, RequestManagerRetriever.RequestManagerFactory, AdCallback, BackoffPolicy,
        ContentValuesMapper, MediaQuery, VersionChecker, DownloadExecutor, MediaProvider, ImageLoadListener,
        DbTransaction, MediaScanner {
    /**
     * Chooses the onUpdated branch: 25 removes the moved file's MediaStore row, and any other
     * value updates the entry's name and label.
     */
    public final int type;

    public MediaActionHandler(int type) {
        this.type = type;
    }

    /**
     * Accepts every value, whatever its type or nullness.
     */
    @Override
    public final boolean isValid(Object value) {
        return true;
    }

    @Override
    public final void bindValues(ContentValues values, Object source) {
        // Writes only the clicked flag, so other GiftEntity fields in the row are left as they
        // are; any other source type throws ClassCastException.
        values.put("clicked", ((GiftEntity) source).clicked);
    }

    @Override
    public final ScanResult scan(Application application, boolean full, boolean forceScan) {
        // Watermark holding the largest date_added seen so far; the default 0 makes the first scan
        // read every playlist.
        long maxTime = PreferenceHelper.getInstance().getLong("preference_max_playlist_time", 0L);
        Cursor cursor = null;
        Cursor cursor3 = null;
        try {
            ArrayList<MediaSet> arrayList = new ArrayList<>();
            String[] strArr = new String[3];
            strArr[0] = "_id";
            strArr[1] = "name";
            strArr[2] = "date_added";
            // The filter is strictly greater than the watermark: with 1000 stored and playlists
            // dated 900, 1000 and 1200, only the one at 1200 is returned and the watermark becomes
            // 1200.
            cursor = application.getContentResolver()
                    .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, strArr, ("date_added>" + maxTime), null,
                            null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MediaSet mediaSet = new MediaSet();
                    mediaSet.mediaSetId = cursor.getInt(0);
                    mediaSet.name = cursor.getString(1);
                    // The watermark advances for every row read, including playlists skipped below
                    // because they already exist.
                    maxTime = Math.max(cursor.getLong(2), maxTime);
                    // only playlists not yet in the local database, each name once
                    if (MediaDbManager.getInstance().runInTransaction(new TypedQuery(mediaSet.name, 1)).target == null) {
                        // Linear duplicate check against the playlists kept so far; a null name
                        // never matches, so each null-named playlist is kept.
                        boolean exists = false;
                        for (MediaSet added : arrayList) {
                            if (added.name != null && added.name.equals(mediaSet.name)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            arrayList.add(mediaSet);
                        }
                    }
                }
            }
            if (!arrayList.isEmpty()) {
                ArrayList<MediaItem> arrayList2 = new ArrayList<>();
                // Fetched once before the loop and reused as the filter for the members of every
                // playlist.
                List<MediaItem> items = com.bumptech.glide.e_2.d0(0, new MediaSet(-1), false);

                String[] strArr2 = new String[1];
                strArr2[0] = "audio_id";

                for (MediaSet mediaSet : arrayList) {
                    // The set returned here gives the id that the copied members are passed with
                    // below.
                    MediaSet newSingletonList = com.bumptech.glide.e_2.O(mediaSet.name);
                    int newSingletonList2 = newSingletonList.mediaSetId;
                    // The list is reused, so it is cleared before each playlist's members are
                    // collected.
                    arrayList2.clear();
                    Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", mediaSet.mediaSetId);
                    // Opened once per playlist and closed inside the loop; the finally block also
                    // closes it if an exception stops the loop first.
                    cursor3 = application.getContentResolver().query(contentUri, strArr2, null, null, null);

                    if (cursor3 != null) {
                        while (cursor3.moveToNext()) {
                            MediaItem mediaItem3 = new MediaItem();
                            // Only audio_id is put into the probe item, so the contains check
                            // compares an otherwise empty MediaItem; members not found in items
                            // are dropped.
                            mediaItem3.trackNumber = cursor3.getInt(0);
                            if (items.contains(mediaItem3)) {
                                arrayList2.add(mediaItem3);
                            }
                        }
                        com.bumptech.glide.e_2.f(arrayList2, CommonUtils.newSingletonList(new MediaSet(newSingletonList2)));
                        cursor3.close();
                    }
                }
            }
            // The watermark is saved only after the members are copied. If a step fails, those
            // playlists are read again on the next scan.
            SharedPreferences preferences = PreferenceHelper.getInstance().preferences;
            if (preferences != null) {
                preferences.edit().putLong("preference_max_playlist_time", maxTime).apply();
            }
        } catch (Exception e) {
            // Exceptions are swallowed; if one happens before the watermark is saved, the same
            // playlists are read again next time.
            e.printStackTrace();
        } finally {
            AppUtils.closeCursorAndDatabase(cursor, null);
            AppUtils.closeCursorAndDatabase(cursor3, null);
        }
        // Returns null on every path, success or failure.
        return null;
    }

    @Override
    public final Object execute2(SQLiteDatabase db) {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // play_time is in milliseconds, so it is divided by 1000 to give the seconds
            // 'unixepoch' expects; without a 'localtime' modifier the day string is in UTC.
            String format = "SELECT *, strftime('%Y-%m-%d', play_time / 1000, 'unixepoch') AS group_day FROM mediatbl WHERE play_time > 0 and type == 1 and show =1 ORDER BY play_time DESC";
            if (CommonUtils.isBlank(format)) {
                return arrayList;
            }
            // The map finds a day's group quickly, while the list keeps the groups in the order
            // they were first seen.
            HashMap hashMap = new HashMap();
            cursor = db.rawQuery(format, null);
            // A null or empty cursor skips the loop and returns the empty mutable list.
            if (!(cursor == null || !cursor.moveToFirst())) {
                do {
                    String string = cursor.getString(cursor.getColumnIndex("group_day"));
                    LabelEntries labelEntries;
                    if (hashMap.containsKey(string)) {
                        labelEntries = (LabelEntries) hashMap.get(string);
                    } else {
                        labelEntries = new LabelEntries();
                        labelEntries.label = string;
                        hashMap.put(string, labelEntries);
                        arrayList.add(labelEntries);
                    }
                    // Each row is mapped by readMediaItem, so the query must return every column
                    // that method reads without a check.
                    MediaItem mediaItem3 = readMediaItem(cursor);
                    if (labelEntries.entries == null) {
                        ArrayList<MediaItem> list = new ArrayList<>();
                        labelEntries.entries = list;
                    }
                    labelEntries.entries.add(mediaItem3);
                } while (cursor.moveToNext());
            }
            AppUtils.closeCursor(cursor);
            return arrayList;
        } catch (Exception e) {
            // Any exception during reading yields an immutable empty list, unlike the mutable list
            // of the normal path.
            arrayList = Collections.emptyList();
            AppUtils.closeCursor(cursor);
            return arrayList;
        } catch (Throwable t) {
            AppUtils.closeCursor(cursor);
            throw t;
        }
    }

    @Override
    public final long delayFor(int attempt) {
        if (attempt == 0) {
            return 15000;
        } else if (attempt == 1) {
            return 30000;
        } else {
            return 60000;
        }
    }

    @Override
    public final Object createEmptyList() {
        return new ArrayList();
    }

    @Override
    public final int getQuality(Options options) {
        return 1;
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean encode(Object source, File output, Options options) {
        GifDrawable drawable = (GifDrawable) ((Resource) source).get();
        try {
            ByteBufferUtil.toFile(drawable.getBuffer().asReadOnlyBuffer(), output);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onLoaded(Context context, FileMover image) {
    }

    @Override
    public final boolean useTransaction() {
        return false;
    }

    @Override
    public final Object updateInstalledState(ArrayList arg) {
        ArrayList arrayList = new ArrayList();
        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        if (app != null) {
            for (GiftEntity app2 : (ArrayList<GiftEntity>) arg) {
                boolean isPackageInstalled = AppHelper.isPackageInstalled(app, app2.packageName);
                if (app2.installed != isPackageInstalled) {
                    app2.installed = isPackageInstalled;
                    arrayList.add(app2);
                }
            }
        }
        return arrayList;
    }

    /**
     * Reads only the first item start tag; its app_version attribute, parsed with 0 as the
     * default, becomes the version code. With no such tag, or on a parse error, the VersionInfo
     * keeps its default version code.
     */
    public final Object parseVersionCode(InputStream inputStream, String apkPath) {
        VersionInfo versionInfo = new VersionInfo();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(xmlPullParser.getName())) {
                    int parseInt = CommonUtils.parseIntOrDefault(0, xmlPullParser.getAttributeValue(null, "app_version"));
                    versionInfo.versionCode = parseInt;
                    return versionInfo;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            LogUtil.info("DevLog", "APP更新版本号-解析报错: ");
        }
        return versionInfo;
    }

    @Override
    public final String[] getColumnNames(Object obj) {
        return new String[]{((GiftEntity) obj).packageName};
    }

    @Override
    public final void setMetadataSource(MediaMetadataRetriever retriever, Object source) {
        retriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    @Override
    public final Resource transcode(Resource resource, com.bumptech.glide.load.Options options) {
        // The read-only view leaves the drawable's own buffer position unchanged.
        ByteBuffer data = ((GifDrawable) resource.get()).getBuffer().asReadOnlyBuffer();

        // The backing array is shared only when it covers the whole buffer; otherwise the data is
        // copied into a new array.
        byte[] bArr = ByteBufferUtil.toBytes(data);

        return new BytesResource(bArr);
    }

    @Override
    public final void removeListener(LifecycleListener request) {
    }

    @Override
    public final int execute(DownloadRequest request, ThreadSafeFlag cancelFlag, ProgressListener listener) {
        String url = request.url;
        String savePath = request.savePath;
        int priority = request.priority;
        long mockDelay = request.slowNetworkDuration;
        int retryLimit = request.retryCount;

        File targetFile = new File(savePath);
        File tempFile = new File(android.support.v4.media.b_2.i(savePath, ".tmp"));

        // Stays 1 unless a full download completes and the rename succeeds.
        int execResult = 1;
        boolean downloaded = false;
        boolean needRetry;

        do {
            // Cancellation is checked at the start of each attempt, including retries.
            if (cancelFlag.isSet()) {
                return 3;
            }
            InputStream is = null;
            RandomAccessFile output = null;
            Response response = null;
            needRetry = false;
            try {
                // Priority 2 forces a fresh download; any other priority treats a non-empty target
                // as done and reports its length as both progress and total.
                if (priority != 2 && targetFile.exists() && targetFile.length() > 0) {
                    long fileLen = targetFile.length();
                    listener.onProgress(url, fileLen, fileLen);
                    return 0;
                }
                if (request.resumable) {
                    // When the LogUtil.inCompany flag is set, a toast names the server type
                    // according to which substring the URL contains.
                    if (LogUtil.inCompany) {
                        if (url.contains("cdnrelayhub") ||
                                url.contains("edgefilenode")
                        ) {

                            app.thread.CommonUtils.showToastSafe(ActivityLifecycleTracker.getInstance().getApplication(),
                                    0, "当前使用的是cdn服务器");
                        } else {

                            app.thread.CommonUtils.showToastSafe(ActivityLifecycleTracker.getInstance().getApplication(),
                                    0, "当前使用的是OSS服务器, 请切换到cdn服务器");
                        }
                    }
                }
                Request.Builder builder = new Request.Builder();
                builder.method("GET", null);
                // Only spaces are escaped; any other character in the URL passes through
                // unchanged.
                builder.url(url.replace(" ", "%20"));

                // 续传模式下从临时文件已有的长度处继续下载
                long start;
                if (priority != 0) {
                    start = 0L;
                } else {
                    start = tempFile.length();
                    // With 4096 bytes already in the temp file the header is "bytes=4096-"; an
                    // empty temp file sends "bytes=0-" and start stays 0.
                    builder.header("range", "bytes=" + start + "-");
                }

                // The shared holder is created lazily under a class lock, and its secondary field
                // supplies the HTTP client for every download.
                if (MultiRoleHolder.instance == null) {
                    synchronized (MultiRoleHolder.class) {
                        if (MultiRoleHolder.instance == null) {
                            MultiRoleHolder.instance = new MultiRoleHolder(0);
                        }
                    }
                }
                OkHttpClient client = (OkHttpClient) MultiRoleHolder.instance.secondary;
                Request httpRequest = builder.build();
                response = client.newCall(httpRequest).execute();
                // A cancel that arrives during the request is honoured before any body is read.
                if (cancelFlag.isSet()) {
                    CommonUtils.closeQuietly(response);
                    return 3;
                }
                int code = response.code();
                // A status outside 2xx fails at once with no retry.
                if (code < 200 || code >= 300) {
                    CommonUtils.closeQuietly(response);
                    return 1;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    CommonUtils.closeQuietly(response);
                    return 1;
                }

                MediaType mediaType = body.contentType();
                // An HTML body is rejected unless the URL itself names an .html file.
                if (mediaType != null && "html".equals(mediaType.subtype()) && !url.endsWith(".html")) {
                    CommonUtils.closeQuietly(response);
                    return 1;
                }

                // A server that ignores the range sends the whole file, which is written from 0.
                if (start > 0 && code != 206) {
                    start = 0L;
                }
                FileUtils.createFile(tempFile.getAbsolutePath(), priority != 0);
                is = body.byteStream();
                long contentLen = body.contentLength();

                output = new RandomAccessFile(tempFile, "rw");
                // Cuts the temp file to start, dropping any bytes past it; when start was reset to
                // 0 the file is emptied before the full body is written.
                output.setLength(start);

                // OkHttp reports -1 when the length is unknown, so with start 4096 the total
                // becomes 4095.
                long totalSize = contentLen + start;

                output.seek(start);

                // The first report passes the absolute start, but later reports pass each chunk's
                // length, so the listener must add them up: start 4096 and then two 8192-byte
                // chunks report 4096, 8192, 8192.
                listener.onProgress(url, start, totalSize);
                byte[] buffer = new byte[8192];

                int len;

                while ((len = is.read(buffer)) != -1) {
                    output.write(buffer, 0, len);

                    // The chunk is written before the cancel check, so the last chunk read always
                    // reaches the file.
                    if (cancelFlag.isSet()) {
                        break;
                    }

                    listener.onProgress(url, (long) len, totalSize);

                    // Sleeps for the request's slow-network duration after every chunk, only when
                    // the inCompany flag is set.
                    if (LogUtil.inCompany && mockDelay > 0) {
                        SystemClock.sleep(mockDelay);
                    }
                }

                if (cancelFlag.isSet()) {
                    CommonUtils.closeQuietly(is);
                    CommonUtils.closeQuietly(output);
                    CommonUtils.closeQuietly(response);
                    return 3;
                }
                CommonUtils.closeQuietly(is);
                CommonUtils.closeQuietly(output);
                CommonUtils.closeQuietly(response);
                // Set only after the whole body was read without a cancel.
                downloaded = true;
            } catch (SocketTimeoutException e) {
                // 超时后在剩余次数内重试
                needRetry = retryLimit > 0;
                // With a retry count of 2, the first two timeouts retry and the third ends the
                // loop, so there are at most three attempts; a priority-0 retry resumes from the
                // temp file's new length.
                retryLimit--;
                CommonUtils.closeQuietly(is);
                CommonUtils.closeQuietly(output);
                CommonUtils.closeQuietly(response);
            } catch (Exception e) {
                CommonUtils.closeQuietly(is);
                CommonUtils.closeQuietly(output);
                CommonUtils.closeQuietly(response);
            } catch (Throwable t) {
                CommonUtils.closeQuietly(is);
                CommonUtils.closeQuietly(output);
                CommonUtils.closeQuietly(response);
                throw t;
            }
        } while (needRetry);

        // 下载完成后将临时文件转正
        if (downloaded) {
            FileUtils.createFile(targetFile.getAbsolutePath(), true);
            // The result hinges on the rename alone; if it fails, the data stays in the temp file
            // and 1 is returned.
            execResult = tempFile.renameTo(targetFile) ? 0 : 1;
        }

        return execResult;
    }

    @Override
    public final void addListener(LifecycleListener request) {
        // Listeners are not stored; each one is started as soon as it is added.
        request.onStart();
    }

    @Override
    public final RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context requestManagerContext) {
        return new RequestManager(glide, lifecycle, treeNode, requestManagerContext);
    }

    @Override
    public final void store(Object o) {
        // Only casts the argument, so any non-GiftEntity throws ClassCastException.
        GiftEntity giftEntity = (GiftEntity) o;
    }

    @Override
    public void onUpdated(Context context, FileMover image, boolean success) {
        switch (type) {
            case 25:
                if (success) {
                    MediaStoreHelper instance = MediaStoreHelper.getInstance();
                    String path = image.getSourcePath();
                    try {
                        ContentResolver resolver = instance.resolver;
                        int kind = MimeTypes.getMimeTypeForFile(path).kind;

                        // The MIME kind selects the collection. Kind 1 uses audio, 2 videos and 4
                        // images, and anything else uses the generic files table.
                        resolver.delete(kind != 1 ? kind != 2 ?
                                        kind != 4 ?
                                                MediaStoreHelper.filesUri
                                                :
                                                MediaStoreHelper.imagesUri
                                        :
                                        MediaStoreHelper.videosUri
                                        :
                                        MediaStoreHelper.audioUri
                                , "_data=?", new String[]{path});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                if (success) {
                    // image.source must be a LabeledItem; its name and label are passed to
                    // updateMediaEntry.
                    LabeledItem labeledItem = (LabeledItem) image.source;
                    MediaStoreHelper.getInstance().updateMediaEntry(labeledItem.getName(), labeledItem.getLabel());
                }
                break;
        }
    }

    /**
     * Check and insert run under the AdRegistry class lock, so one holder exists per key and
     * concurrent callers reuse it. The listener is replaced on every call, so the last caller's
     * listener wins. A null config skips the registry but still commits settings.
     */
    public final void initAdSdk(Context context, com.bykv.vk.openvk.fm.fm.fm.lb.b_2 adConfig, StageListener stageListener) {
        synchronized (AdRegistry.class) {
            if (adConfig != null) {
                AdHolder holder = (AdHolder) AdRegistry.instances.get(adConfig.qhl());
                if (holder == null) {
                    holder = new AdHolder(context, adConfig);
                    AdRegistry.instances.put(adConfig.qhl(), holder);
                    adConfig.ajl();
                    adConfig.qhl();
                }
                holder.setListener(stageListener);
                adConfig.ajl();
                adConfig.qhl();
            }
        }
        // The settings store is committed only when it has been set; it must be a SettingsEditor.
        SettingsStore settingsStore = AppState.settingsStore;
        if (settingsStore != null) {
            ((SettingsEditor) settingsStore).commit();
        }
    }

    /**
     * Maps one row to a MediaItem by column name. Every column up to media_from is read without a
     * presence check, so the cursor must contain them all; p_id and temp_id are optional, and the
     * item keeps its defaults when they are absent.
     */
    public final MediaItem readMediaItem(Cursor cursor) {
        MediaItem mediaItem3 = new MediaItem();
        mediaItem3.mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
        mediaItem3.trackNumber = cursor.getInt(cursor.getColumnIndex("o_id"));
        mediaItem3.mediaType = cursor.getInt(cursor.getColumnIndex("type"));
        mediaItem3.bucketId = cursor.getInt(cursor.getColumnIndex("duration"));
        mediaItem3.addedTime = cursor.getLong(cursor.getColumnIndex("album_id"));
        mediaItem3.fileSize = cursor.getLong(cursor.getColumnIndex("size"));
        mediaItem3.displayName = cursor.getString(cursor.getColumnIndex("title"));
        mediaItem3.title = cursor.getString(cursor.getColumnIndex("path"));
        mediaItem3.album = cursor.getString(cursor.getColumnIndex("album"));
        mediaItem3.folderName = cursor.getString(cursor.getColumnIndex("album_pic"));
        mediaItem3.artist = cursor.getString(cursor.getColumnIndex("artist"));
        mediaItem3.duration = cursor.getLong(cursor.getColumnIndex("play_time"));
        mediaItem3.modifiedTime = cursor.getLong(cursor.getColumnIndex("date"));
        mediaItem3.rotation = cursor.getInt(cursor.getColumnIndex("year"));
        mediaItem3.hasCover = cursor.getInt(cursor.getColumnIndex("ringtone")) != 0;
        mediaItem3.genre = cursor.getString(cursor.getColumnIndex("genres"));
        mediaItem3.lyricPath = cursor.getString(cursor.getColumnIndex("lrc"));
        mediaItem3.videoWidth = cursor.getInt(cursor.getColumnIndex("lrc_offset"));
        mediaItem3.year = cursor.getInt(cursor.getColumnIndex("lrc_position"));
        mediaItem3.videoHeight = cursor.getInt(cursor.getColumnIndex("lrc_margin"));
        mediaItem3.orderIndex = cursor.getInt(cursor.getColumnIndex("track"));
        mediaItem3.rank = cursor.getInt(cursor.getColumnIndex("audio_track_index"));
        int i = cursor.getInt(cursor.getColumnIndex("show"));
        // Set after the fields above so isVideo() sees them; a video row with show 2 gets mode 3,
        // and any other row copies show unchanged, so an audio row with show 2 stays 2.
        mediaItem3.mode = mediaItem3.isVideo() && i == 2 ? 3 : i;
        mediaItem3.lastPlayed = cursor.getInt(cursor.getColumnIndex("state_time"));
        mediaItem3.channels = cursor.getInt(cursor.getColumnIndex("width"));
        mediaItem3.sampleRate = cursor.getInt(cursor.getColumnIndex("height"));
        mediaItem3.bitsPerSample = cursor.getInt(cursor.getColumnIndex("start_time"));
        mediaItem3.volume = cursor.getFloat(cursor.getColumnIndex("audio_sync_offset"));
        mediaItem3.sortValue = cursor.getLong(cursor.getColumnIndex("decode_type"));
        mediaItem3.playCount = cursor.getInt(cursor.getColumnIndex("media_from"));
        int columnIndex = cursor.getColumnIndex("p_id");
        if (columnIndex != -1) {
            mediaItem3.playState = cursor.getInt(columnIndex);
        }
        int columnIndex2 = cursor.getColumnIndex("temp_id");
        if (columnIndex2 != -1) {
            mediaItem3.sourceType = cursor.getInt(columnIndex2);
        }
        return mediaItem3;
    }
}
