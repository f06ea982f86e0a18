/*
 * Holds one MediaSet card. On tap it saves the scroll state of the host's list to ObjectStore,
 * then opens ActivityAlbumMusic for the bound set. The host supplies both the list's layout
 * manager (watchItems) and the activity (mediaItems).
 */
package app.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.base.BaseActivity;

import app.skin.ThemeManager;
import app.util2.ObjectStore;
import download.MediaListManager;

public final class MediaSetViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final MediaListManager host;
    public final ImageView cover;
    public MediaSet mediaSet;
    public final TextView title;
    public final TextView subtitle;

    public MediaSetViewHolder(MediaListManager host, View itemView) {
        super(itemView);
        this.host = host;
        cover = itemView.findViewById(R.id.music_item_image);
        title = itemView.findViewById(R.id.music_item_title);
        subtitle = itemView.findViewById(R.id.music_item_extra);
        itemView.setOnClickListener(this);
        // The int from the current theme's getCornerRadius is used as the cover's background
        // color.
        cover.setBackgroundColor(ThemeManager.getInstance().getCurrentTheme().getCornerRadius());
    }

    @Override
    public final void onClick(View clickedView) {
        // The cast also accepts GridLayoutManager, which is a LinearLayoutManager subclass.
        RecyclerView.LayoutManager layoutManager = ((LinearLayoutManager) this.host.watchItems);
        // Child 0 is the first attached view. An empty list yields null, and then nothing is
        // saved.
        View aView = layoutManager.getChildAt(0);
        if (aView != null) {
            int top = aView.getTop();
            int firstItemPosition = layoutManager.getPosition(aView);
            // Example: top −40 at position 3 stores −40 and 3. At offset 0 and position 0 nothing
            // is written, so values stored earlier remain.
            if (top != 0 || firstItemPosition != 0) {
                // Remember the scroll state of the artist list before leaving it
                ObjectStore.put(top, "FragmentArtistMusic_lastOffset");
                ObjectStore.put(firstItemPosition, "FragmentArtistMusic_lastPosition");
            }
        }
        // The host's mediaItems must be a BaseActivity.
        ActivityAlbumMusic.start((BaseActivity) this.host.mediaItems, this.mediaSet);
    }
}
