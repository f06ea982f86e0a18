/*
 * Supplies the rows of the music list RecyclerView: an optional header at position 0, ad rows, one
 * special row at currentIndex, and ordinary track rows. Adapter positions and indexes into items
 * are converted both ways through the fragment's adController, because ad rows take positions that
 * have no backing item. The fragment owns the data, the media set and the optional artist section
 * that this adapter reads. Drag reordering swaps the data, keeps playingIndex on the same track,
 * and schedules a delayed save of the new order through orderSaver.
 */
package app.video.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.index.RecyclerLocationView;

import app.media4.NativeAdPager;
import app.media4.NativeAdViewHolder;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import ui.recycle.PositionMoveListener;
import adapter.SpacerHolder;
import app.skin.Theme;
import app.skin.ThemeManager;
import task.BitmapTask;
import app.util2.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MusicListAdapter extends RecyclerView.Adapter implements PositionMoveListener {
   public List items;
   public int titleColor;
   public int subtitleColor;
   public final MusicListFragment fragment;
   /**
    * This is an adapter position, not a data index, and is -1 when nothing is playing.
    * setPlayingItem sets it and onItemMove keeps it in step with drags.
    */
   public int playingIndex = -1;
   /**
    * This adapter position gets view type 3. The fragment sets it from insertGiftItem's result,
    * and it stays -1 when there is no such row.
    */
   public int currentIndex = -1;
   public final LayoutInflater inflater;
   /**
    * This is one reused Runnable, so only the most recently posted save survives.
    */
   public final BitmapTask orderSaver;

   public MusicListAdapter(MusicListFragment fragment, LayoutInflater inflater) {
      this.fragment = fragment;
      this.inflater = inflater;
      this.orderSaver = new BitmapTask();
   }

   @Override
   public final void onItemMove(int from, int to) {
      // A move is applied only when both positions lie inside the current adapter count; anything
      // out of range is ignored.
      if (this.items != null && from > -1 && from < this.getItemCount() && to > -1 && to < this.getItemCount()) {
         // Keeps the highlight on the playing track. If the playing row is dragged from 3 to 5,
         // playingIndex becomes 5. If another row is dragged from 3 onto the playing row at 5, the
         // two swap and playingIndex becomes 3.
         int playing = this.playingIndex;
         if (playing == from) {
            this.playingIndex = to;
         } else if (playing == to) {
            this.playingIndex = from;
         }

         MusicListFragment fragment = this.fragment;
         int fromData = fragment.adController.toDataPosition(from);
         int toData = fragment.adController.toDataPosition(to);
         Collections.swap(this.items, fromData, toData);
         this.notifyItemMoved(from, to);
         // The saver gets a new ArrayList snapshot, so later swaps on items do not alter the list
         // it will store.
         ArrayList list = new ArrayList<>(this.items);
         int setId = fragment.mediaSet.mediaSetId;
         // Saves the new order once the dragging has paused for a second
         BitmapTask saver = this.orderSaver;
         Handler handler = saver.handler;
         // Cancelling the pending run before reposting restarts the delay on every move. A burst
         // of moves therefore produces one save carrying the last snapshot and set id.
         handler.removeCallbacks(saver);
         handler.postDelayed(saver, 1000L);
         saver.items = list;
         saver.mediaSetId = setId;
      }
   }

   /**
    * Looks up the item's data index and adds one when the artist header occupies row 0, then maps
    * the result to an adapter position. Only the old and new rows are rebound, with payloads FALSE
    * and TRUE. For example, an item at index 2 with the header present becomes 3 before ad
    * mapping. A null or empty list, or an item that is not found, gives -1, which is still mapped.
    */
   public final void setPlayingItem(MediaItem item) {
      List items = this.items;
      int index = -1;
      MusicListFragment fragment = this.fragment;
      if (items != null && !items.isEmpty()) {
         int indexOf = this.items.indexOf(item);
         // The artist header takes the first row
         index = fragment.artistSection != null && indexOf != -1 ? indexOf + 1 : indexOf;
      }

      int position = fragment.adController.toAdapterPosition(index);
      int previous = this.playingIndex;
      if (previous != position) {
         this.playingIndex = position;
         // The bounds checks skip notifications for -1 and for rows past the end of a list that
         // has shrunk.
         if (previous >= 0 && previous < this.getItemCount()) {
            this.notifyItemChanged(previous, Boolean.FALSE);
         }

         if (position >= 0 && position < this.getItemCount()) {
            this.notifyItemChanged(position, Boolean.TRUE);
         }
      }

      RecyclerLocationView locationView = fragment.locationView;
      // The shared location view is moved only when it is currently attached to this fragment's
      // RecyclerView.
      if (locationView != null && fragment.recyclerView.equals(locationView.getRecyclerView())) {
         fragment.locationView.setPosition(position);
      }
   }

   @Override
   public final int getItemCount() {
      NativeAdPager adController = this.fragment.adController;
      List items = this.items;
      // The item count is adjusted through adController, and a null list counts as zero items.
      return adController.getAdjustedPosition(items != null ? items.size() : 0);
   }

   @Override
   public final long getItemId(int position) {
      // The position is used as the id only for negative set ids. The fragment enables stable ids
      // for exactly those sets.
      return this.fragment.mediaSet.mediaSetId < 0 ? position : super.getItemId(position);
   }

   @Override
   public final int getItemViewType(int position) {
      MusicListFragment fragment = this.fragment;
      // The order of checks matters. Position 0 is the header (type 1) only when an artist section
      // exists. Ad positions come next (5000), then the row at currentIndex (3). Everything else
      // is a track row (2).
      if (fragment.adController.isHeaderPosition(position) && fragment.artistSection != null && position == 0) {
         return 1;
      } else if (fragment.adController.isAdPosition(position)) {
         return 5000;
      } else if (this.currentIndex == position) {
         return 3;
      } else {
         return 2;
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The theme is applied to every holder, including header and ad rows, before any
      // type-specific work.
      ThemeManager.getInstance().apply(holder.itemView);
      if (holder.getItemViewType() == 1) {
         return;
      }

      if (holder.getItemViewType() == 5000) {
         NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
         Theme theme = ThemeManager.getInstance().getCurrentTheme();
         if (theme != null) {
            adHolder.style = theme;
         }

         ThemeManager.getInstance().applyRecursive(adHolder.itemView, theme, adHolder);
         return;
      }

      // Types 1 and 5000 have already returned, so only rows that are backed by data reach this
      // lookup.
      int dataPosition = this.fragment.adController.toDataPosition(position);
      MediaItem item = (MediaItem) this.items.get(dataPosition);
      if (holder.getItemViewType() == 3) {
         AdItemViewHolder adItemHolder = (AdItemViewHolder) holder;
         AppUtils.loadGiftIcon(adItemHolder.albumImage, item.title);
         adItemHolder.titleText.setText(item.displayName);
         adItemHolder.artistText.setText(item.artist);
      } else {
         MusicListItemViewHolder itemHolder = (MusicListItemViewHolder) holder;
         // playingIndex holds an adapter position, so it is compared with position rather than
         // with dataPosition.
         boolean playing = position == this.playingIndex;
         itemHolder.mediaItem = item;
         int placeholder = com.bumptech.glide.d_2.t(-1);
         String artUri = CommonUtils.getAlbumArtUri(item);
         AppUtils.loadGifOrImage(itemHolder.albumImage, artUri, placeholder);
         TextView titleText = itemHolder.titleText;
         titleText.setText(item.displayName);
         MusicListFragment owner = itemHolder.adapter;
         // For set id -4 the subtitle shows the album; every other set shows the artist.
         String subtitle = owner.mediaSet.mediaSetId == -4 ? item.album : item.artist;
         TextView artistText = itemHolder.artistText;
         artistText.setText(subtitle);
         String duration = TimeUtil.formatDuration(item.bucketId);
         TextView durationText = itemHolder.durationText;
         durationText.setText(duration);
         PlayStateView stateView = itemHolder.stateView;
         // Both branches set visibility, so a recycled holder never keeps the previous row's play
         // indicator.
         if (playing) {
            titleText.setTextColor(owner.adapter.titleColor);
            artistText.setTextColor(owner.adapter.subtitleColor);
            stateView.setVisibility(true);
            durationText.setVisibility(View.GONE);
         } else {
            titleText.setTextColor(owner.adapter.titleColor);
            artistText.setTextColor(owner.adapter.subtitleColor);
            stateView.setVisibility(false);
            durationText.setVisibility(View.VISIBLE);
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      MusicListFragment fragment = this.fragment;
      if (viewType == 1) {
         // The header wraps the artist section's lock view. This depends on artistSection being
         // non-null, which getItemViewType requires before it returns type 1.
         return new SpacerHolder((View) fragment.artistSection.lock);
      } else {
         LayoutInflater inflater = this.inflater;
         if (viewType == 3) {
            return new AdItemViewHolder(fragment, inflater.inflate(R.layout.appwall_anim_item, parent, false));
         } else if (viewType == 5000) {
            return new NativeAdViewHolder(fragment.adController.createAdContainer(R.layout.layout_music_native_banner_item));
         } else {
            return new MusicListItemViewHolder(fragment, inflater.inflate(R.layout.fragment_music_item, parent, false));
         }
      }
   }
}
