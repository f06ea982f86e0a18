/*
 * Handles a tap on a DelegateAdapter row. When the adapter's listener is set, it saves the
 * playlist list's first visible row offset and position to ObjectStore, then opens
 * ActivityAlbumMusic for the tapped media set.
 */
package app.playlist.view;

import android.view.View;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAlbumMusic;

import app.util2.ObjectStore;

import app.video.ui.ComponentHolder;
import app.video.ui.PlaylistFragment;

public final class ItemClickListener implements View.OnClickListener {
    public final DelegateAdapter adapter;
    public final CommonViewHolder holder;

    public ItemClickListener(DelegateAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            int position = holder.getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no adapter position.
            if (position == -1) {
                return;
            }
            ComponentHolder fragment = (ComponentHolder) adapter.listener;
            // A tap at adapter position 4 returns without saving scroll state or opening anything.
            if (position == 4) {
                fragment.getClass();
                return;
            }
            PlaylistFragment playlistFragment = fragment.component;
            View itemView = playlistFragment.mLayoutManager.getChildAt(0);
            if (itemView != null) {
                int top = itemView.getTop();
                int position1 = playlistFragment.mLayoutManager.getPosition(itemView);
                // A list resting exactly at the top stores nothing, leaving any earlier saved
                // offset and position in place.
                if (top != 0 || position1 != 0) {
                    ObjectStore.put(top, "FragmentPlaylist_lastOffset");
                    ObjectStore.put(position1, "FragmentPlaylist_lastPosition");
                }
            }
            ActivityAlbumMusic.start(playlistFragment.activity, (MediaSet) playlistFragment.adapter.items.get(position));
        }
    }
}
