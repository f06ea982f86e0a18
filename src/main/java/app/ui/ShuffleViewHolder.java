/*
 * Header row of the fixed playlist screen. The shuffle area loads the whole set into
 * PlaybackController, the add button opens ActivitySelectMedia for the set, and PlaylistAdapter
 * binds the label.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playback.PlaybackController;
import app.thread.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.ActivitySelectMedia;

public final class ShuffleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView shuffleLabel;
    public final LinearLayout shufflePlayLayout;
    public final ImageView addSongsButton;
    public final FixedMediaPlaylistFragment host;

    public ShuffleViewHolder(final FixedMediaPlaylistFragment host, final View view) {
        super(view);
        this.host = host;
        this.shufflePlayLayout = (LinearLayout) view.findViewById(R.id.shuffle_play_layout);
        this.addSongsButton = (ImageView) view.findViewById(R.id.image_add_songs);
        this.shuffleLabel = (TextView) view.findViewById(R.id.tv_shuffle);
        this.shufflePlayLayout.setOnClickListener(this);
        this.addSongsButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        if (view == this.shufflePlayLayout) {
            // adapter.items must be non-null here. An empty list only shows a toast, and nothing
            // is loaded.
            if (this.host.adapter.items.size() == 0) {
                CommonUtils.showToastResId(R.string.list_is_empty, this.host.activity);
            } else {
                PlaybackController.getInstance().loadSet(this.host.mediaSet, this.host.adapter.items);
            }
        } else if (view == this.addSongsButton) {
            ActivitySelectMedia.start3(this.host.activity, this.host.mediaSet);
        }
    }
}
