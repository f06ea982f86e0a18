/*
 * Fills one grid video cell from a MediaItem on every bind. It shows the name, the duration from
 * bucketId, the file size, a watched-percentage bar from bitsPerSample and a thumbnail. The name
 * is tinted with the theme accent when last-media marking is on and
 * app.util3.AppUtils.isSameAsFirstPath matches the item against the fragment's dataList. Otherwise
 * the name colors captured at construction are restored.
 */
package app.video.ui;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import artwork.DrawableArtwork;
import app.util2.AppUtils;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;
import app.skin.ThemeManager;
import app.artwork2.MediaItemArtwork;

/**
 * Grid video row with a thumbnail, length, size and a played-percentage bar.
 */
public final class VideoGridItemHolder extends VideoItemViewHolder {
   public final VideoListFragment context;
   public final TextView nameView;
   public final TextView timeView;
   public final TextView sizeView;
   public final ImageView thumbnailView;
   public final ProgressBar progressBar;
   public final LinearLayout percentLayout;
   /**
    * These colors are captured once at construction. A recycled cell that was tinted with the
    * accent can then return to the layout's original colors.
    */
   private final ColorStateList defaultNameColors;

   public VideoGridItemHolder(VideoListFragment context, View view) {
      super(context, view);
      this.context = context;
      this.nameView = (TextView) view.findViewById(R.id.tv_video_name);
      this.timeView = (TextView) view.findViewById(R.id.tv_video_time);
      this.sizeView = (TextView) view.findViewById(R.id.tv_video_size);
      this.thumbnailView = (ImageView) view.findViewById(R.id.image_video_frame);
      this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
      this.percentLayout = (LinearLayout) view.findViewById(R.id.ll_percent);
      this.defaultNameColors = this.nameView.getTextColors();
   }

   @Override
   public final void bindItem(MediaItem item) {
      super.bindItem(item);
      // An empty or null displayName shows the unknown string instead of the suffixed title.
      boolean empty = TextUtils.isEmpty(item.displayName);
      VideoListFragment context = this.context;
      String name = empty ? context.getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(item);
      TextView nameView = this.nameView;
      nameView.setText(name);
      int duration = item.bucketId;
      TextView timeView = this.timeView;
      // A zero or negative duration shows the unknown string.
      if (duration <= 0) {
         timeView.setText(context.getString(R.string.text_unknown));
      } else {
         timeView.setText(CommonUtils.formatDurationShort(duration));
      }

      TextView sizeView = this.sizeView;
      // The size view is set to INVISIBLE before its text is filled in. Nothing in this method
      // makes it visible again, while its space in the layout is kept.
      sizeView.setVisibility(View.INVISIBLE);
      long fileSize = item.fileSize;
      if (fileSize > 0L) {
         sizeView.setText(CommonUtils.formatFileSize(fileSize));
      } else {
         sizeView.setText(context.getString(R.string.text_unknown));
      }

      int itemDuration = item.bucketId;
      View percentLayout = this.percentLayout;
      // The bar needs a positive duration, a positive played value and the resume-status
      // preference. If any of these is missing, the whole block is GONE.
      if (itemDuration > 0 && item.bitsPerSample > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
         int played = item.bitsPerSample;
         percentLayout.setVisibility(View.VISIBLE);
         // Integer division truncates. For example, 45000 played of 120000 gives 4500000 / 120000
         // = 37.
         int percent = played * 100 / item.bucketId;
         this.progressBar.setProgress(percent);
      } else {
         percentLayout.setVisibility(View.GONE);
      }

      DrawableArtwork artwork = new MediaItemArtwork(item);
      artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
      AppUtils.loadThumbnail(this.thumbnailView, artwork);
      // Both branches set a color, so a reused cell never keeps the accent from an earlier item.
      if (PlayerPrefs.getInstance().isMarkLastMedia() && app.util3.AppUtils.isSameAsFirstPath(context.dataList, item)) {
         nameView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
      } else {
         nameView.setTextColor(this.defaultNameColors);
      }
   }
}
