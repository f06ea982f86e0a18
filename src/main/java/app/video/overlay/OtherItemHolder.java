/*
 * Binds one row of the video player's other-options list and handles taps on it. Each action works
 * on the item PlaybackController reports as current and on the VideoPlayActivity held in the
 * adapter's panel.
 */
package app.video.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.util3.AppUtils;
import app.playback.PlaybackController;
import app.thread.CommonUtils;

/**
 * Row 0 opens the bookmarks, row 1 changes favourite state, row 2 shares. Other positions,
 * including no position, do nothing.
 */
public final class OtherItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Gives access to the panel and to notifyDataSetChanged.
     */
    public final OtherOptionsAdapter adapter;
    /**
     * Label view, looked up once in the constructor from R.id.other_tv.
     */
    public final TextView otherText;

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so the row's current place in the adapter decides
        // the action, not the place it had when it was bound.
        int adapterPosition = getAdapterPosition();
        OtherOptionsAdapter adapter = this.adapter;
        if (adapterPosition != 0) {
            if (adapterPosition != 1) {
                if (adapterPosition == 2) {
                    MediaItem item = PlaybackController.getInstance().getCurrentItem();
                    // Online items cannot be shared, so a toast is shown instead. In both cases g
                    // is then called on the panel.
                    if (item.online) {
                        CommonUtils.showToastResId(R.string.unsupport_media_file, (VideoPlayActivity) adapter.panel.b);
                    } else {
                        AppUtils.shareMediaItem((VideoPlayActivity) adapter.panel.b, item);
                    }
                    adapter.panel.g();
                    return;
                }
                return;
            }
            // Favourite state changes only for items that are not online, and the whole list is
            // refreshed afterwards. Unlike rows 0 and 2, this row does not call g on the panel.
            if (PlaybackController.getInstance().getCurrentItem().online) {
                CommonUtils.showToastResId(R.string.add_video_favourite_error, (VideoPlayActivity) adapter.panel.b);
                return;
            } else {
                PlaybackController.getInstance().toggleFavorite(PlaybackController.getInstance().getCurrentItem());
                adapter.notifyDataSetChanged();
                return;
            }
        }
        ((VideoPlayActivity) adapter.panel.b).enterImmersive();
        adapter.panel.g();
    }

    public OtherItemHolder(OtherOptionsAdapter otherOptionsAdapter, View view) {
        super(view);
        this.adapter = otherOptionsAdapter;
        this.otherText = (TextView) view.findViewById(R.id.other_tv);
        // The holder itself listens for clicks on the whole row view.
        view.setOnClickListener(this);
    }
}
