/*
 * Fills one list-style video row from a MediaItem on every bind. It shows the name, one text view
 * that holds either the file size or the duration, and a watched-percentage bar with a numeric
 * label. The choice between size and duration is read from the owner fragment's adapter.showSize
 * at each bind. Last-media marking uses the owner's dataList, and the name color is reset each
 * time from the colors captured at construction.
 */
package app.video.ui;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.ui.misc.PlayerPrefs;
import app.skin.ThemeManager;

public final class VideoProgressHolder extends VideoItemViewHolder {
   public final VideoListFragment owner;
   public final TextView nameView;
   public final TextView timeView;
   public final ProgressBar progressBar;
   public final TextView percentView;
   public final LinearLayout percentLayout;
   /**
    * Captured once so that an accent-tinted row can go back to its layout colors when it is
    * rebound.
    */
   private final ColorStateList defaultNameColors;

   public VideoProgressHolder(VideoListFragment owner, View view) {
      super(owner, view);
      this.owner = owner;
      this.nameView = (TextView) view.findViewById(R.id.tv_video_name);
      this.timeView = (TextView) view.findViewById(R.id.tv_video_time);
      this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
      this.percentView = (TextView) view.findViewById(R.id.percent);
      this.percentLayout = (LinearLayout) view.findViewById(R.id.ll_percent);
      this.defaultNameColors = this.nameView.getTextColors();
   }

   @Override
   public final void bindItem(MediaItem item) {
      super.bindItem(item);
      boolean empty = TextUtils.isEmpty(item.displayName);
      VideoListFragment owner = this.owner;
      String name = empty ? owner.getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(item);
      TextView nameView = this.nameView;
      nameView.setText(name);
      boolean showSize = owner.adapter.showSize;
      TextView timeView = this.timeView;
      // When showSize is true, the time view holds the formatted file size instead of the
      // duration. A non-positive size or duration shows the unknown string.
      if (showSize) {
         long fileSize = item.fileSize;
         if (fileSize > 0L) {
            timeView.setText(CommonUtils.formatFileSize(fileSize));
         } else {
            timeView.setText(owner.getString(R.string.text_unknown));
         }
      } else {
         int duration = item.bucketId;
         if (duration <= 0) {
            timeView.setText(owner.getString(R.string.text_unknown));
         } else {
            timeView.setText(CommonUtils.formatDurationShort(duration));
         }
      }

      int duration = item.bucketId;
      View percentLayout = this.percentLayout;
      // The block is shown only with a positive duration, a positive played value and the
      // resume-status preference on; otherwise it is GONE.
      if (duration > 0 && item.bitsPerSample > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
         int played = item.bitsPerSample;
         percentLayout.setVisibility(View.VISIBLE);
         // Integer division truncates. For example, 30000 played of 90000 gives 33, and the label
         // reads "33%".
         int percent = played * 100 / item.bucketId;
         this.progressBar.setProgress(percent);
         String percentText = percent + "%";
         this.percentView.setText(percentText);
      } else {
         percentLayout.setVisibility(View.GONE);
      }

      // Both branches set the color, so a recycled row never carries the accent tint over to a
      // different item.
      if (PlayerPrefs.getInstance().isMarkLastMedia() && app.util3.AppUtils.isSameAsFirstPath(owner.dataList, item)) {
         nameView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
      } else {
         nameView.setTextColor(this.defaultNameColors);
      }
   }
}
