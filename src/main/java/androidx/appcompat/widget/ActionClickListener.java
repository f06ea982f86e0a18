package androidx.appcompat.widget;

import android.view.View;
import android.widget.ImageView;

import com.prisario.mediaplayer.entity.MediaSet;

import app.dialog.VideoDecoderDialog;
import com.prisario.music.activity.VideoSettingsActivity;
import app.dialog2.MediaSetMenuDialog;
import app.playlist.PlaylistItemHolder;
import app.playlist.view.MediaSetItemDelegate;
import app.ui.misc.PlayerPrefs;
import player.search.SetHeaderViewHolder;

/**
 * Click listener of several rows and dialogs, chosen by kind: 3 and 4 open the menu of a playlist
 * row's MediaSet (PlaylistItemHolder, MediaSetItemDelegate); 5 saves the decoder chosen in
 * VideoDecoderDialog (hardware when the first row is ticked) and closes it; 7 expands or collapses
 * a search group from its header row.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public ActionClickListener(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                PlaylistItemHolder holder = (PlaylistItemHolder) owner;
                MediaSetMenuDialog.newInstance((MediaSet) arg).show(holder.activity.getSupportFragmentManager(), null);
                return;
            }
            case 4: {
                MediaSetItemDelegate delegate = (MediaSetItemDelegate) owner;
                MediaSetMenuDialog.newInstance((MediaSet) arg).show(delegate.activity.getSupportFragmentManager(), null);
                return;
            }
            case 5: {
                // 1 is hardware decoding first, 0 software, as getDecoderPriority reads them.
                long priority = ((ImageView) arg).isSelected() ? 1L : 0L;
                PlayerPrefs.getInstance().prefs.edit().putLong("key_decoder_priority", priority).apply();
                // The dialog opens only from the video settings screen, whose decoder row shows the choice.
                ((VideoSettingsActivity) ((VideoDecoderDialog) owner).requireActivity()).refreshDecoderText();
                ((VideoDecoderDialog) owner).dismiss();
                return;
            }
            case 7: {
                SetHeaderViewHolder holder = (SetHeaderViewHolder) owner;
                holder.selectBox.setSelected(!holder.selectBox.isSelected(), true);
                return;
            }
            default:
                return;
        }
    }
}
