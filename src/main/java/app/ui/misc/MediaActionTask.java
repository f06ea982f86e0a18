/*
 * Performs one action on a MediaStore audio track identified by its id, with the action code
 * chosen at construction. Code 0 marks the track as a ringtone, makes it the default phone
 * ringtone and shows a success or failure toast. Any other code finds the track's position in a
 * list of MediaItem and hands that position and the list to PlaybackController.insertQueue.
 */
package app.ui.misc;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.playback.PlaybackController;
import app.thread.CommonUtils;
import app.util2.LogUtil;

import java.util.List;

public final class MediaActionTask implements Runnable {
    public final int action;
    public final Context context;
    public final int mediaId;

    public MediaActionTask(Context context, int mediaId, int action) {
       /*
         * @param action -
         * 0 - set the item as ringtone
         * else - hand the songs list and the item's position to the player
         */
        this.action = action;
        this.context = context;
        this.mediaId = mediaId;
    }

    @Override
    public final void run() {
        int action = this.action;
        Context context = this.context;
        int mediaId = this.mediaId;
        switch (action) {
            case 0: {
                try {
                    ContentValues values = new ContentValues();
                    values.put("is_ringtone", true);
                    // The row is selected by _id. If no row matches, nothing is changed, yet the
                    // following steps still run and report success.
                    context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                            "_id=?", new String[] { String.valueOf(mediaId) });
                    // Type 1 is RingtoneManager.TYPE_RINGTONE. The URI is the audio collection URI
                    // with the id appended, so id 42 ends in /42.
                    RingtoneManager.setActualDefaultRingtoneUri(context, 1,
                            Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId)));
                    CommonUtils.showToastResId(R.string.dlg_ringtone_success, context);
                }
                catch (Exception e) {
                    boolean inCompany = LogUtil.inCompany;
                    CommonUtils.showToastResId(R.string.dlg_ringtone_failed, context);
                }
            }
            break;

            default: {
                MediaSet set = com.bumptech.glide.c_2.x(0, context);
                List<MediaItem> playlist = com.bumptech.glide.e_2.d0(0, set, set.mediaSetId >= 0 ? false : true);
                // indexOf depends on MediaItem equality: a MediaItem built from just the id must
                // equal the list entry. A result of -1 means the track is absent, and nothing is
                // queued.
                int index = playlist.indexOf(new MediaItem(mediaId));
                if (index != -1) {
                    PlaybackController.getInstance().insertQueue(index, 2, playlist);
                }
            }
        }
    }
}
