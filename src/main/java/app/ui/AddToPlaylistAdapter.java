/*
 * Shows the activity's MediaSets as rows. Each bind records the position in the holder, sets the
 * artwork and name, runs a TaskRunnable with code 3 on the IO executor, and applies the current
 * theme. The list is read from the activity on every call, so the rows follow whatever the
 * activity holds at that moment.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import artwork.DrawableArtwork;
import artwork.MediaSetArtworkSource;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.video.ui.TaskRunnable;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.ActivityAddToPlayList;

public final class AddToPlaylistAdapter extends RecyclerView.Adapter {
    public final ActivityAddToPlayList activity;
    public final LayoutInflater inflater;

    public AddToPlaylistAdapter(final ActivityAddToPlayList activity, final Context context) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final AddToPlaylistViewHolder addToPlaylistViewHolder = (AddToPlaylistViewHolder) viewHolder;
        final MediaSet mediaSet = (MediaSet) this.activity.items.get(i);
        addToPlaylistViewHolder.position = i;
        // Set id 1 gets its drawable set directly. Every other set loads through a
        // MediaSetArtworkSource that carries that drawable as its resource image.
        if (mediaSet.mediaSetId == 1) {
            AppUtils.clearAndSetImage(addToPlaylistViewHolder.imageView, com.bumptech.glide.c_2.B(1));
        } else {
            final DrawableArtwork drawableArtwork = new MediaSetArtworkSource(mediaSet);
            drawableArtwork.setResourceDrawable(com.bumptech.glide.c_2.B(mediaSet.mediaSetId));
            AppUtils.loadThumbnail(addToPlaylistViewHolder.imageView, drawableArtwork);
        }
        final String name = mediaSet.name;
        addToPlaylistViewHolder.titleView.setText(name);
        // Runs on the IO executor, off the main thread, with this holder and set.
        ExecutorFactory.io().execute(new TaskRunnable(3, addToPlaylistViewHolder, mediaSet));
        ThemeManager.getInstance().apply(addToPlaylistViewHolder.itemView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new AddToPlaylistViewHolder(this.activity,
                this.inflater.inflate(R.layout.activity_add_to_playlist_item, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        // A null list means zero rows.
        if (this.activity.items != null) {
            return this.activity.items.size();
        }
        return 0;
    }
}
