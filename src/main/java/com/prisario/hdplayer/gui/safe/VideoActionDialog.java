/*
 * Builds its alert dialog once, in the constructor, and shows it on each call to show. The OK
 * handler keeps the media, action and adapter it was given.
 */
package com.prisario.hdplayer.gui.safe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elift.hdplayer.R;
import com.prisario.hdplayer.util.MediaFileOps;
import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Confirmation of an action on a safe box video; action 1 deletes the hidden file and reloads the
 * safe box list.
 */
public class VideoActionDialog {
    private final AlertDialog dialog;

    public VideoActionDialog(Activity activity, final MediaItem media, final int action,
                             final SafeFragment.VideoItemAdapter adapter) {
        // The title is the delete text and the message is the video title, whatever action is
        // passed.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.video_delete)
                .setMessage(media.getTitle())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only action 1 does anything. The list reloads only when deleteHidden
                        // reports the file gone, so a failed delete leaves the rows as they were.
                        if (action == 1 && MediaFileOps.deleteHidden(media)) {
                            adapter.reload();
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
