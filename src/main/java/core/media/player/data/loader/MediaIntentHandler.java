package core.media.player.data.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

import app.event.EventBus;
import app.playback.PlaybackController;
import app.playback2.PlaylistUtils;
import app.schedule.AppHelper;
import app.thread.CommonUtils;
import core.media.player.event.scan.MediaScanEvent;
import core.media.player.util.MediaItemUtil;

/**
 * Handles the intent the app was launched with. An audio or video file opened from another app
 * (ACTION_VIEW) is put into the player; the outcome is posted as a MediaScanEvent on the main
 * thread: type 0 nothing to open, type 1 the item is playing, type 2 the file could not be opened.
 */
public class MediaIntentHandler {

    public static void handle(Context context, Intent intent) {
        final MediaScanEvent event;
        if (!MediaItemUtil.isMediaIntent(intent)) {
            event = new MediaScanEvent(0, null);
        } else {
            MediaItem item = loadMediaItem(context, intent);
            if (item == null) {
                event = new MediaScanEvent(2, null);
            } else {
                PlaybackController.getInstance().insertQueue(0, 1, PlaylistUtils.singleItemList(item));
                event = new MediaScanEvent(1, item);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Reads the item from the media store when the intent names a media store row; otherwise finds
     * the file's path (a file URI, or a content URI matched to the media store by name and size)
     * and builds the item from the file. Null when no existing file is found.
     */
    private static MediaItem loadMediaItem(Context context, Intent intent) {
        Uri uri = intent.getData();
        boolean isVideo = MediaItemUtil.getMimeType(intent).startsWith("video/");
        if (AppHelper.isMediaStoreUri(uri)) {
            MediaItem item = CommonUtils.queryMediaItem(context, uri, isVideo);
            if (item != null) {
                item.path = item.title;
                return item;
            }
        }
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = CommonUtils.queryDataPath(context, cursor.getString(0), cursor.getLong(1), isVideo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        File file = new File(path);
        MediaItem item = new MediaItem();
        item.mediaType = isVideo ? 1 : 0;
        item.path = path;
        item.title = path;
        item.displayName = file.getName();
        item.fileSize = file.length();
        item.modifiedTime = file.lastModified();
        return item;
    }
}
