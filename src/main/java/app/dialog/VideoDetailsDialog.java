/*
 * Shows a summary for a list of videos passed in the "videos" argument. It gives the count, and a
 * line built from CommonUtils.formatFileSize applied to AppUtils.getTotalDuration(videos) together
 * with the summed getDuration of every item in short format. Only OK is shown, and TextViews
 * tagged "dialogView" take the theme's status-bar text color.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.util.ArrayList;

public class VideoDetailsDialog extends BaseDialogFragment implements View.OnClickListener {
    public ArrayList videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_videos_details, container, false);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);

        TextView tvVideosCount = view.findViewById(R.id.tv_videos_count2);
        TextView tvVideosSize = view.findViewById(R.id.tv_videos_size2);

        // Without arguments the two text views keep their layout text and videos stays null.
        if (getArguments() != null) {
            videos = getArguments().getParcelableArrayList("videos");
            tvVideosCount.setText(getString(R.string.video_list_videos_count, "" + videos.size()));
            long totalDuration = 0;
            // The elements are cast to MediaItem, so the list must hold only MediaItem objects;
            // the durations are summed in a long.
            for (Object video : videos) {
                totalDuration += ((MediaItem) video).getDuration();
            }
            tvVideosSize.setText(getString(R.string.videos_details_size, CommonUtils.formatFileSize(AppUtils.getTotalDuration(videos)),
                    CommonUtils.formatDurationShort(totalDuration)));

        }

        // The theme is applied after the texts are set, which runs the tag-based styling below
        // over the finished view.
        ThemeManager.getInstance().apply(view);

        return view;
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        // A "dialogView" tag on a view that is not a TextView falls through to the base class
        // instead of being styled here.
        if ("dialogView".equals(tag) && view instanceof TextView) {
            ((TextView) view).setTextColor(theme.getStatusBarTextColor());
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }
}
