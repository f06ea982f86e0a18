/*
 * Row for one MediaSet in the add-to-playlist list. A tap either warns that nothing is queued or
 * hands the work to a UiActionTask on the IO executor, and the adapter sets position on each bind.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.thread.CommonUtils;

import app.video.ui.UiActionTask;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.music.activity.video.ActivityAddToPlayList;

public final class AddToPlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ActivityAddToPlayList activity;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView extraView;
    public int position;

    public AddToPlaylistViewHolder(final ActivityAddToPlayList activity, View view) {
        super(view);
        this.activity = activity;
        this.imageView = (ImageView) view.findViewById(R.id.music_item_image);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.extraView = (TextView) view.findViewById(R.id.music_item_extra);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // With no musicItems in the activity, only a toast is shown and no task runs; otherwise
        // UiActionTask with code 10 runs off the main thread.
        if (this.activity.musicItems == null || this.activity.musicItems.isEmpty()) {
            CommonUtils.showToastResId(R.string.no_music_enqueue, this.activity);
        } else {
            ExecutorFactory.io().execute(new UiActionTask(this, 10));
        }
    }
}
