/*
 * Shows recent-history videos grouped by date label: each LabelEntries group becomes one header
 * row followed by one row per entry, and the host's themeHelper mixes native ad rows in.
 * getItemCount sums these rows and lets the pager add ad slots. getItemViewType and
 * onBindViewHolder both turn an adapter position into a data position and walk the groups to find
 * the header or item there. View types are 0 for headers, 1 for videos and 5000 for ads, shared
 * with onCreateViewHolder. items is supplied from outside and is only read here.
 */
package app.video.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import recycler.ItemHeightProvider;
import model.group.LabelEntries;
import app.media4.NativeAdViewHolder;
import app.media4.NativeAdPager;
import app.artwork2.MediaItemArtwork;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import app.ui.misc.PlayerPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class RecentVideoAdapter extends RecyclerView.Adapter implements ItemHeightProvider {
    public final RecentHistoryFragment host;
    /**
     * Each element is cast to LabelEntries; the row math below assumes every group shows exactly
     * one header.
     */
    public List items;

    public RecentVideoAdapter(RecentHistoryFragment recentHistoryFragment) {
        this.host = recentHistoryFragment;
    }

    @Override
    public final int getItemHeight(RecyclerView recyclerView, int i) {
        // Unspecified, so rows measure at their natural height. Position 0 measures as a
        // header; every other position measures as a video row, whatever its real type.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (i == 0) {
            // A fresh view is inflated and measured on every call with no parent, so parent layout
            // params play no part in the height.
            View inflate = ((BaseActivity) this.host.activity).getLayoutInflater().inflate(R.layout.item_recent_video_header, null);
            inflate.measure(makeMeasureSpec, makeMeasureSpec2);
            return inflate.getMeasuredHeight();
        }
        View inflate2 = ((BaseActivity) this.host.activity).getLayoutInflater().inflate(R.layout.layout_video_list_item_list, null);
        inflate2.measure(makeMeasureSpec, makeMeasureSpec2);
        return inflate2.getMeasuredHeight();
    }

    @Override
    public final int getItemCount() {
        int adjustedPosition;
        NativeAdPager themeHelper = this.host.themeHelper;
        // Counts one header per group plus every entry. Groups of 3 and 2 entries give 2 + 5 = 7
        // data rows, which getAdjustedPosition turns into the total including ads.
        int size = CommonUtils.sizeOf(this.items);
        int i = 0;
        for (int i2 = 0; i2 < CommonUtils.sizeOf(this.items); i2++) {
            LabelEntries labelEntries = (LabelEntries) this.items.get(i2);
            i += CommonUtils.sizeOf(labelEntries.entries);
        }
        adjustedPosition = themeHelper.getAdjustedPosition(size + i);
        return adjustedPosition;
    }

    @Override
    public final int getItemViewType(int i) {
        int adjustedPosition;
        // Ad slots are checked on the raw adapter position; all other positions are converted to
        // data positions before the group walk.
        if (this.host.themeHelper.isAdPosition(i)) {
            return 5000;
        }
        adjustedPosition = this.host.themeHelper.toDataPosition(i);
        int i2 = 0;
        for (LabelEntries labelEntries : (List<LabelEntries>) this.items) {
            // i2 is the start row of the current group. A match is its header, and anything before
            // the next group's start is one of its items. With groups of 3 and 2, rows 0 and 4 are
            // headers, and rows 1–3 and 5–6 are videos.
            if (adjustedPosition == i2) {
                return 0;
            }
            i2 = i2 + 1 + CommonUtils.sizeOf(labelEntries.entries);
            if (adjustedPosition < i2) {
                return 1;
            }
        }
        // Positions past the last group fall back to the video type.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NativeAdPager themeHelper = this.host.themeHelper;
        if (themeHelper.isAdPosition(i)) {
            // Ad rows need no data: they get the current theme, if any, and are then themed
            // recursively.
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) viewHolder;
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme != null) {
                nativeAdViewHolder.style = currentTheme;
            } else {
                nativeAdViewHolder.getClass();
            }
            ThemeManager.getInstance().applyRecursive(nativeAdViewHolder.itemView, currentTheme, nativeAdViewHolder);
            return;
        }
        // Runs the same group walk as getItemViewType, but keeps the group and item it finds.
        int position = themeHelper.toDataPosition(i);
        // Each group takes one header row followed by its items
        int groupIndex = 0;
        int rowStart = 0;
        LabelEntries entries;
        MediaItem mediaItem;
        while (true) {
            // Both are reset on each pass, so running past the last group leaves entries and
            // mediaItem null and the bind below does nothing.
            mediaItem = null;
            entries = null;
            if (groupIndex >= this.items.size()) {
                break;
            }
            entries = (LabelEntries) this.items.get(groupIndex);
            if (position == rowStart) {
                break;
            }
            rowStart++;
            // Trace for data position 5 with groups of 3 and 2: group 0 has items at rows 1–3, so
            // nextStart 4 is not past 5 and the walk moves on. Group 1 starts at row 4, so
            // rowStart becomes 5 and index is 0.
            int nextStart = CommonUtils.sizeOf(entries.entries) + rowStart;
            if (position >= nextStart) {
                groupIndex++;
                rowStart = nextStart;
                continue;
            }
            int index = position - rowStart;
            ArrayList groupItems = entries.entries;
            // The bounds check covers a null or short entries list; on failure mediaItem stays
            // null and the row is left unbound.
            if (groupItems != null && index >= 0 && index < groupItems.size()) {
                mediaItem = (MediaItem) entries.entries.get(index);
            }
            break;
        }
        if (viewHolder instanceof TitleHolder) {
            if (entries != null) {
                TitleHolder titleHolder = (TitleHolder) viewHolder;
                String label = entries.label;
                // Labels are compared as yyyy-MM-dd strings in the default locale and time zone,
                // so they must use that form to match today or yesterday.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                format.setTimeZone(TimeZone.getDefault());
                boolean isToday = TextUtils.equals(label, format.format(new Date()));
                TextView titleText = titleHolder.titleView;
                if (isToday) {
                    titleText.setText(R.string.today);
                } else {
                    Calendar yesterday = Calendar.getInstance();
                    // Yesterday is now minus one day of the year, formatted the same way as today.
                    yesterday.add(Calendar.DAY_OF_YEAR, -1);
                    DateFormat yesterdayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    yesterdayFormat.setTimeZone(TimeZone.getDefault());
                    if (TextUtils.equals(entries.label, yesterdayFormat.format(yesterday.getTime()))) {
                        titleText.setText(R.string.yesterday);
                    } else {
                        // A label that fails to parse leaves sameYear false, so it is shown
                        // unchanged.
                        boolean sameYear = false;
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(entries.label);
                            if (date != null) {
                                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                if (calendar.get(Calendar.YEAR) == currentYear) {
                                    sameYear = true;
                                }
                            }
                        } catch (ParseException e) {
                        }
                        if (sameYear) {
                            String text = "";
                            try {
                                // A label in the current year is shortened to month and day
                                // through TimeUtil; if this parse fails, an empty string is shown.
                                text = TimeUtil.formatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(entries.label).getTime(), "MM-dd");
                            } catch (ParseException e) {
                            }
                            titleText.setText(text);
                        } else {
                            titleText.setText(entries.label);
                        }
                    }
                }
            }
        } else if (viewHolder instanceof VideoItemHolder) {
            if (mediaItem != null) {
                VideoItemHolder videoItemHolder = (VideoItemHolder) viewHolder;
                videoItemHolder.mediaItem = mediaItem;
                Fragment owner = videoItemHolder.owner;
                // An empty displayName shows the unknown text; otherwise the title comes from
                // getItemTitleWithSuffix.
                videoItemHolder.nameText.setText(TextUtils.isEmpty(mediaItem.displayName) ? owner.getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(mediaItem));
                // The size text is filled below but stays invisible in this list.
                videoItemHolder.sizeText.setVisibility(View.INVISIBLE);
                // bucketId is shown as a short duration; zero or less shows the unknown text.
                if (mediaItem.bucketId <= 0) {
                    videoItemHolder.timeText.setText(owner.getString(R.string.text_unknown));
                } else {
                    videoItemHolder.timeText.setText(app.thread.CommonUtils.formatDurationShort(mediaItem.bucketId));
                }
                if (mediaItem.fileSize > 0) {
                    videoItemHolder.sizeText.setText(app.thread.CommonUtils.formatFileSize(mediaItem.fileSize));
                } else {
                    videoItemHolder.sizeText.setText(owner.getString(R.string.text_unknown));
                }
                if (mediaItem.modifiedTime <= 0) {
                    videoItemHolder.dateText.setText(owner.getString(R.string.text_unknown));
                } else {
                    videoItemHolder.dateText.setText(TimeUtil.formatDate(mediaItem.modifiedTime, "yyyy-MM-dd"));
                }
                // Progress shows only when bucketId and bitsPerSample are positive and the
                // resume-status preference is on. Its value is bitsPerSample * 100 / bucketId in
                // integer math, e.g. 30 and 120 give 25.
                if (mediaItem.bucketId <= 0 || mediaItem.bitsPerSample <= 0 || !PlayerPrefs.getInstance().isResumeStatusOpen()) {
                    videoItemHolder.percentLayout.setVisibility(View.GONE);
                } else {
                    int i3 = mediaItem.bitsPerSample;
                    videoItemHolder.percentLayout.setVisibility(View.VISIBLE);
                    videoItemHolder.progressBar.setProgress((i3 * 100) / mediaItem.bucketId);
                }
                MediaItemArtwork mediaItemArtwork = new MediaItemArtwork(mediaItem);
                // The artwork falls back to the drawable from c_2.N(false) when no thumbnail
                // loads.
                mediaItemArtwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
                AppUtils.loadThumbnail(videoItemHolder.frameImage, mediaItemArtwork);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Type 0 builds a header and 5000 an ad holder inside the pager's container; any other
        // type builds a video row.
        if (i == 0) {
            return new TitleHolder(this.host, from.inflate(R.layout.item_recent_video_header, viewGroup, false));
        }
        if (i == 5000) {
            return new NativeAdViewHolder(this.host.themeHelper.createAdContainer(R.layout.layout_list_native_banner_item));
        }
        return new VideoItemHolder(this.host, from.inflate(R.layout.layout_video_list_item_list, viewGroup, false));
    }
}
