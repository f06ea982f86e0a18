/*
 * Backs the fixed playlist screen with a header row followed by the media items: adapter position
 * 0 is always the shuffle header, and position p above 0 shows items[p-1]. Drag moves swap items
 * in place and restart a one-second delay on orderSaver, which gets a copy of the reordered list
 * and the set id, so a burst of moves ends in one run after the last move. Row heights come from
 * measuring a freshly inflated layout, not a bound row.
 */
package app.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MiscUtils;
import app.playback.PlaybackController;
import app.skin.ThemeManager;
import app.util2.AppUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import task.BitmapTask;

import ui.recycle.PositionMoveListener;
import recycler.ItemHeightProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter implements PositionMoveListener, ItemHeightProvider {
    /**
     * Media items without the header; null means only the header is shown.
     */
    public List items;
    public final FixedMediaPlaylistFragment host;

    /**
     * One runnable reused for every move, so removeCallbacks can cancel the previous pending run.
     */
    public final BitmapTask orderSaver = new BitmapTask();

    public PlaylistAdapter(FixedMediaPlaylistFragment host) {
        super();
        this.host = host;
    }

    @Override
    public final void onItemMove(int from, int to) {
        // Position 0 is the header, so moves to or from it are rejected, as are positions past the
        // end. For example, a move from 3 to 2 swaps items[2] and items[1] and notifies a move
        // from adapter position 3 to 2.
        if (items != null && from > 0 && to > 0 && from < getItemCount() && to < getItemCount()) {
            from--;
            to = to - 1;
            Collections.swap(items, from, to);
            notifyItemMoved(from + 1, to + 1);
            // orderSaver gets a copy, so later swaps on items do not change the list it holds.
            ArrayList<MediaItem> newItems = new ArrayList<MediaItem>(items);
            int mediaSetId = host.mediaSet.mediaSetId;
            // restart the one-second delay before orderSaver runs
            BitmapTask orderSaver = this.orderSaver;
            Handler handler = orderSaver.handler;
            handler.removeCallbacks(orderSaver);
            handler.postDelayed(orderSaver, 1000L);
            orderSaver.items = newItems;
            orderSaver.mediaSetId = mediaSetId;
        }
    }

    @Override
    public final int getItemCount() {
        // One more than the item count, to make room for the header; 1 when items is null.
        if (items != null) {
            return items.size() + 1;
        }
        return 1;
    }

    @Override
    public final int getItemViewType(final int n) {
        // Type 0 only for the header at position 0 and type 1 for every item row;
        // onCreateViewHolder builds the matching holder from this type.
        int n2 = 0;
        if (n != 0) {
            n2 = 1;
        }
        return n2;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        if (n == 0) {
            final ShuffleViewHolder shuffleHolder = (ShuffleViewHolder) viewHolder;
            final StringBuilder sb = new StringBuilder();
            final FixedMediaPlaylistFragment shuffleHost = shuffleHolder.host;
            // The header label is the shuffle string followed by the count in parentheses, for
            // example "<text> (12)". The count is taken from mediaSet.musicCount, not from items.
            final String title = MiscUtils.appendIntAndString(sb.append(((BaseActivity) shuffleHost.activity)
                    .getString(R.string.shuffle_all_main_top)).append(" ("), shuffleHost.mediaSet.musicCount, ")");
            shuffleHolder.shuffleLabel.setText(title);
            ThemeManager.getInstance().apply(shuffleHolder.itemView);
        } else {
            final MediaItemViewHolder itemHolder = (MediaItemViewHolder) viewHolder;
            final MediaItem mediaItem = (MediaItem) items.get(n - 1);
            itemHolder.mediaItem = mediaItem;
            final String itemTitleWithSuffix = AppUtils.getItemTitleWithSuffix(mediaItem);
            itemHolder.titleView.setText(itemTitleWithSuffix);
            itemHolder.extraView.setText(mediaItem.artist);
            // The artist line collapses when empty, so a row without an artist shows only the
            // title.
            itemHolder.extraView.setVisibility(TextUtils.isEmpty(mediaItem.artist) ? View.GONE : View.VISIBLE);
            // Only the item equal to PlaybackController's current item shows the play-state view,
            // and it is refreshed only when the row is bound again.
            if (PlaybackController.getInstance().getCurrentItem().equals(mediaItem)) {
                itemHolder.stateView.setVisibility(true);
            } else {
                itemHolder.stateView.setVisibility(false);
            }
            ThemeManager.getInstance().apply(itemHolder.itemView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        if (n == 0) {
            return new ShuffleViewHolder(this.host, this.host.getLayoutInflater()
                    .inflate(R.layout.layout_top_shuffle_fixed_list, viewGroup, false));
        }
        return new MediaItemViewHolder(this.host, this.host.getLayoutInflater()
                .inflate(R.layout.layout_fixed_media_item, viewGroup, false));
    }

    @Override
    public final int getItemHeight(RecyclerView recyclerView, int position) {
        // Inflates without a parent and measures with unspecified specs, so the result is the
        // layout's natural height, independent of any bound data. Every item position returns the
        // same value, and position 0 returns the header's height.
        View child;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (position == 0) {
            child = ((BaseActivity) host.activity).getLayoutInflater()
                    .inflate(R.layout.layout_top_shuffle_fixed_list, null);

        } else {
            child = ((BaseActivity) host.activity).getLayoutInflater()
                    .inflate(R.layout.layout_fixed_media_item, null);
        }
        child.measure(w, h);
        int height = child.getMeasuredHeight();
        return height;
    }


}
