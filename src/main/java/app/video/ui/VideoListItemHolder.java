/*
 * Binds one row of the video list: title, duration, size, date, a watched-percentage bar, a
 * thumbnail and a highlight for the last played item. The constructor looks up the views once.
 * bindItem fills them for each MediaItem and shows the unknown text wherever a value is missing or
 * not positive.
 */
package app.video.ui;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.artwork2.MediaItemArtwork;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import artwork.DrawableArtwork;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

public final class VideoListItemHolder extends VideoItemViewHolder
{
	@Override
	public void bindItem(final MediaItem data)
	{
		super.bindItem(data);
		// An empty displayName shows the unknown text; otherwise AppUtils builds the title with
		// its suffix.
		final String displayName = TextUtils.isEmpty(data.displayName) ? fragment.getString(
				R.string.text_unknown) :
				app.util2.AppUtils.getItemTitleWithSuffix(data);
		nameText.setText(displayName);
		// INVISIBLE hides the size view but keeps its space in the layout; its text is still
		// filled in below.
		sizeText.setVisibility(View.INVISIBLE);
		// bucketId holds the duration here, so zero or a negative value shows the unknown text.
		if (data.bucketId > 0)
		{
			timeText.setText(CommonUtils.formatDurationShort(data.bucketId));
		} else
		{
			timeText.setText(fragment.getString(R.string.text_unknown));
		}
		if (data.fileSize > 0)
		{
			sizeText.setText(CommonUtils.formatFileSize(data.fileSize));
		} else
		{
			sizeText.setText(fragment.getString(R.string.text_unknown));
		}
		if (data.modifiedTime > 0)
		{
			dateText.setText(TimeUtil.formatDate(data.modifiedTime, "yyyy-MM-dd"));
		} else
		{
			dateText.setText(fragment.getString(R.string.text_unknown));
		}
		// The percentage is shown only with a positive duration, a positive offset and the resume
		// status preference on. bitsPerSample holds the played offset: 30000 of 120000 gives
		// 3000000 / 120000 = 25%. Integer division drops the fraction, and offset * 100 exceeds
		// the int range for offsets above about 21.4 million.
		if (data.bucketId > 0 && data.bitsPerSample > 0 && PlayerPrefs.getInstance().isResumeStatusOpen())
		{
			int offset = data.bitsPerSample;
			int total = data.bucketId;
			percentLayout.setVisibility(View.VISIBLE);
			int percent = (offset * 100) / total;
			progressBar.setProgress(percent);
			percentText.setText(percent + "%");
		} else
		{
			percentLayout.setVisibility(View.GONE);
		}
		DrawableArtwork draw = new MediaItemArtwork(data);
		draw.setResourceDrawable(com.bumptech.glide.c_2.N(false));
		AppUtils.loadThumbnail(frameImage, draw);
		// When the mark-last-media preference is on, the accent color goes to the row that
		// AppUtils matches against the first path. Other rows get the saved default colors back,
		// because holders are reused for other items.
		if (PlayerPrefs.getInstance().isMarkLastMedia() && app.util3.AppUtils.isSameAsFirstPath(fragment.dataList, data))
		{
			nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
		} else
		{
			nameText.setTextColor(defaultNameColors);
		}
	}

	public VideoListItemHolder(VideoListFragment adapter, View boot)
	{
		super(adapter, boot);
		this.fragment = adapter;
		nameText = (TextView)boot.findViewById(R.id.tv_video_name);
		dateText = (TextView)boot.findViewById(R.id.tv_video_date);
		timeText = (TextView)boot.findViewById(R.id.tv_video_time);
		sizeText = (TextView)boot.findViewById(R.id.tv_video_size);
		frameImage = (ImageView)boot.findViewById(R.id.image_video_frame);
		progressBar = (ProgressBar)boot.findViewById(R.id.progressbar);
		percentLayout = (LinearLayout)boot.findViewById(R.id.ll_percent);
		percentText = (TextView)boot.findViewById(R.id.percent);
		// Saved here so bindItem can restore the normal name color after a highlighted bind.
		defaultNameColors = nameText.getTextColors();
	}
	public final VideoListFragment fragment;
	public final TextView nameText;
	private final ColorStateList defaultNameColors;
	public final TextView dateText;
	public final TextView timeText;
	public final TextView sizeText;
	public final ImageView frameImage;
	public final ProgressBar progressBar;
	public final LinearLayout percentLayout;
	public final TextView percentText;
}
