/*
 * Cuts a frame range of the audio open in the editor into a new file and registers that file as a
 * media item, on a background thread. The caller sets minIndex, maxIndex and duration before
 * execution. onPreExecute then disables the editor controls, and doInBackground does the cut and
 * the registration. onPostExecute re-enables the controls, shows a result toast and, on success,
 * ends the editor.
 */
package app.ui4;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.audio.frame.FrameParser;
import app.media.db.MediaDbManager;
import app.media.store.MediaStoreTask;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.thread.CommonUtils;
import app.util2.FileUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityAudioEditor;
import com.lb.library.AndroidUtil;

import java.io.File;

public final class AudioEditTask extends AsyncTask {
    public int minIndex;
    public int maxIndex;
    public int duration;
    public final ActivityAudioEditor editor;
    public final FrameParser editorBridge;

    public AudioEditTask(ActivityAudioEditor activityAudioEditor, FrameParser cutterBusiness) {
        this.editor = activityAudioEditor;
        this.editorBridge = cutterBusiness;
    }

    /**
     * Builds the record for the new file. Album, artist, genre and rotation come from the source
     * item, and displayName comes from the file name. The title holds the absolute path, size and
     * modification time are read now, and bucketId takes the duration field.
     */
    public final MediaItem copyWithFile(File file, MediaItem mediaItem) {
        MediaItem mediaItem2 = new MediaItem();
        mediaItem2.displayName = FileUtils.getFileName(file.getAbsolutePath(), false);
        mediaItem2.album = mediaItem.album;
        mediaItem2.artist = mediaItem.artist;
        mediaItem2.genre = mediaItem.genre;
        mediaItem2.rotation = mediaItem.rotation;
        mediaItem2.bucketId = duration;
        mediaItem2.fileSize = file.length();
        mediaItem2.modifiedTime = System.currentTimeMillis();
        mediaItem2.title = file.getAbsolutePath();
        return mediaItem2;
    }

    @Override
    public Object doInBackground(Object[] params) {
        String[] paths = (String[]) params;
        boolean success = false;
        // The range length is maxIndex minus minIndex but never below 1: indexes 100 and 250 give
        // 150, while 100 and 100, or a reversed pair, give 1.
        int range = 1;
        int difference = this.maxIndex - this.minIndex;
        if (difference > 0) {
            range = difference;
        }
        File file = new File(paths[0]);
        try {
            MediaItem mediaItem = copyWithFile(file, this.editor.mediaItem);
            // Android 11 (API 30) and later write through MediaDbManager with the parser's format;
            // older versions use MediaStoreTask with code 2.
            success = this.editorBridge.cut(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new MediaDbManager(mediaItem, this.editorBridge.getFormat()) : new MediaStoreTask(2, mediaItem), this.minIndex, range);
            if (success) {
                success = com.bumptech.glide.e_2.N(PlaylistUtils.singleItemList(mediaItem));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any failure, including an exception caught above, deletes the output file, so a failed
        // cut leaves no file behind.
        if (!success) {
            FileUtils.deleteRecursive(file);
        }
        return success;
    }

    @Override
    public void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        if (this.editor.waveView != null) {
            this.editor.setControlsEnabled(true);
        }
        Context applicationContext = this.editor.getApplicationContext();
        int i = R.string.audio_editor_failed;
        if (bool) {
            i = R.string.audio_editor_succeed;
        }
        CommonUtils.showToastResId(i, applicationContext);
        if (bool) {
            PlayerManager.getInstance().getClass();
            PlayerManager.reportStatus();
            AndroidUtil.end(this.editor);
        }
    }

    @Override
    public void onPreExecute() {
        int DEFAULT_VALUE = ActivityAudioEditor.DEFAULT_VALUE;
        this.editor.setControlsEnabled(false);
    }
}
