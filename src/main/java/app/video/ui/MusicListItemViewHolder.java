/*
 * Binds one track row of a music list fragment and keeps its views and the current MediaItem. A
 * tap on the menu icon opens an item menu dialog, and a tap on the row queues a copy of the
 * fragment's list for playback. A long press, wired only for sets with a negative id, opens the
 * edit screen. The touch-feedback callbacks dim the row while it is selected and restore it
 * afterwards.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.MediaItemMenuDialog;
import app.playback.PlaybackController;
import app.playback2.PlaylistUtils;
import app.thread.CommonUtils;
import app.ui.misc.PreferenceHelper;
import ui.recycle.ItemTouchFeedback;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PlayStateView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

public final class MusicListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ItemTouchFeedback {

    public final ImageView albumImage;
    public final ImageView menuButton;
    public final TextView titleText;
    public final TextView artistText;
    public final TextView durationText;
    public final PlayStateView stateView;

    /**
     * This field is not assigned here, and every handler uses whatever item was last stored in it.
     */
    public MediaItem mediaItem;
    public final MusicListFragment adapter;

    public MusicListItemViewHolder(MusicListFragment adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.albumImage = itemView.findViewById(R.id.music_item_image);
        this.menuButton = itemView.findViewById(R.id.music_item_menu);
        this.titleText = itemView.findViewById(R.id.music_item_title);
        this.artistText = itemView.findViewById(R.id.music_item_artist);
        this.durationText = itemView.findViewById(R.id.music_item_duration);
        this.stateView = itemView.findViewById(R.id.music_item_state);
        this.itemView.setOnClickListener(this);
        // The long press is registered only when the set id is below zero, so rows in other sets
        // have no edit shortcut.
        if (adapter.mediaSet.mediaSetId < 0) {
            this.itemView.setOnLongClickListener(this);
        }
        this.menuButton.setOnClickListener(this);
    }

    @Override
    public void resetState() {
        this.itemView.setAlpha(1.0f);
    }

    @Override
    public void onItemSelected() {
        this.itemView.setAlpha(0.6f);
    }

    @Override
    public void onClick(View v) {
        if (v == this.menuButton) {
            MediaItemMenuDialog.newInstance(this.mediaItem, adapter.mediaSet).show(((BaseActivity) adapter.activity).getSupportFragmentManager(), null);
            return;
        }
        // The code works on a copy, so removing the entry at currentIndex leaves the adapter's own
        // items untouched. When currentIndex is -1, nothing is removed.
        ArrayList list = new ArrayList(adapter.adapter.items);
        int i = this.adapter.adapter.currentIndex;
        if (i != -1) {
            list.remove(i);
        }
        // With the preference on, the item's position in the trimmed copy is queued in mode 1 and
        // the player screen opens. Otherwise PlaylistUtils searches from index 0 and mode 2 is
        // used, and the user stays on the list.
        if (PreferenceHelper.getInstance().getBoolean("preference_track_click_operation", false)) {
            PlaybackController.getInstance().insertQueue(list.indexOf(this.mediaItem), 1, list);
            AndroidUtil.start(this.adapter.activity, MusicPlayActivity.class);
            return;
        }
        int index = PlaylistUtils.indexOfItem(list, this.mediaItem, 0);
        PlaybackController.getInstance().insertQueue(index, 2, list);
    }

    @Override
    public boolean onLongClick(View v) {
        MediaSet mediaSet = this.adapter.mediaSet;
        // An empty set shows a toast and returns false, which leaves the long press unconsumed.
        if (mediaSet.musicCount != 0) {
            ActivityEdit.startEdit(this.adapter.activity, mediaSet, this.mediaItem, false);
            return true;
        }
        CommonUtils.showToastResId(R.string.list_is_empty, this.adapter.activity);
        return false;
    }
}
