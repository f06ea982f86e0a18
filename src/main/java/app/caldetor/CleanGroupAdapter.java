/*
 * Binds the cleaner screen's category rows from the activity's itemList, one row per CleanGroup.
 * Each bind picks title and subtitle strings by group type (0 big, 1 duplicate, otherwise
 * watched). Depending on the activity's loading flag, it either runs a loader in the size cell or
 * stops it and shows the group's formatted size.
 */
package app.caldetor;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.clean.VideoCleanerActivity;
import com.prisario.music.view.CleanTextViewWithLoading;

import app.thread.CommonUtils;
import loading.LoadingAnimator;

public final class CleanGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final VideoCleanerActivity activity;

    public CleanGroupAdapter(VideoCleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The row count follows the activity's itemList, which UpdateTask points at CleanManager's
        // visible groups once a scan result arrives.
        return app.util4.CommonUtils.sizeOf(this.activity.itemList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CleanGroupHolder cghi = (CleanGroupHolder) holder;
        CleanGroup group = (CleanGroup) this.activity.itemList.get(position);
        // The holder keeps the group so that its click handler knows which screen to open.
        cghi.group = group;
        // Makes sure the manager singleton exists, which on the first call registers it with
        // DuplicateFinder.
        CleanManager.getInstance().getClass();
        int type = group.type;
        int titleRes = type == 0 ? R.string.video_clean_big_video_title : (type == 1 ? R.string.video_clean_duplicate_video_title : R.string.video_clean_watched_video_title);
        cghi.titleText.setText(titleRes);
        CleanGroupAdapter adapter = cghi.adapter;
        Resources res = adapter.activity.getResources();
        CleanManager.getInstance().getClass();
        int subtitleType = group.type;
        int subtitleRes;
        if (subtitleType == 0) {
            int count = app.util4.CommonUtils.sizeOf(group.items);
            // The big-video subtitle has a separate singular string for a group holding exactly
            // one item.
            subtitleRes = count == 1 ? R.string.video_clean_single_big_video_subtitle : R.string.video_clean_big_video_subtitle;
        } else if (subtitleType == 1) {
            subtitleRes = R.string.video_clean_duplicate_video_subtitle;
        } else {
            subtitleRes = R.string.video_clean_watched_video_subtitle;
        }
        // The real item count is formatted in only when loading is true; otherwise 0 is passed as
        // the argument.
        String text = res.getString(subtitleRes, adapter.activity.loading ? app.util4.CommonUtils.sizeOf(group.items) : 0);
        cghi.subtitleText.setText(text);
        // While loading is false the size cell shows a running loader instead of text; once it is
        // true, the loader is stopped and hidden and the group's byte total is shown.
        if (!adapter.activity.loading) {
            CleanTextViewWithLoading sizeView = cghi.sizeView;
            sizeView.loadingView.setVisibility(View.VISIBLE);
            LoadingAnimator anim = sizeView.loadingView.animator;
            if (anim != null) anim.start();
            sizeView.textView.setVisibility(View.GONE);
        } else {
            CleanTextViewWithLoading sizeView = cghi.sizeView;
            LoadingAnimator anim = sizeView.loadingView.animator;
            if (anim != null) anim.stop();
            sizeView.textView.setVisibility(View.VISIBLE);
            sizeView.subtitleView.setVisibility(View.GONE);
            sizeView.loadingView.setVisibility(View.GONE);
            String sizeText = CommonUtils.formatFileSize(group.totalSize);
            sizeView.textView.setText(sizeText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent2, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_clean_holder_view, parent2, false);
        return new CleanGroupHolder(this, view);
    }
}
