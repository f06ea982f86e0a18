/*
 * Shows media items loaded by startLoad in a RecyclerView, with an empty view when the result is
 * empty. onViewCreated wires the layout manager and adapter, then starts the first load;
 * onLoadFinished hands the list to the adapter. Refresh events and filters other than none trigger
 * a reload. A page action for this fragment's page opens the download activity, and list icons
 * tagged for theming are tinted.
 */
package app.video3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.DownloadPreviewLayoutManager;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.video.activity.ActivityDownload;

import java.util.List;

import app.event.EventHandler;
import app.event.PageActionEvent;
import app.event.RefreshEvent;
import app.model2.PlaybackFilter;
import app.skin.Theme;
import app.util2.AppUtils;
import app.util4.CommonUtils;

public class DownloadPreviewFragment extends BaseFragment {
    /**
     * The page number compared with PageActionEvent.page; the static block sets it to 0.
     */
    public static final int VIEW_TYPE;

    public RecyclerView recyclerView;
    public DownloadPreviewAdapter adapter;
    public List items;
    public View emptyView;

    static {
        VIEW_TYPE = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_download_pre_layout;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        return AppUtils.queryListAlternate();
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        DownloadPreviewLayoutManager layoutManager = new DownloadPreviewLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DownloadPreviewAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.emptyView);
        // The load starts only after the adapter and empty view exist, because onLoadFinished
        // writes to both.
        startLoad(null);
    }

    @Override
    public final void onLoadFinished(Object task, Object result) {
        // The same list object is shared with the adapter and with the holders, which pass it to
        // playback and to the menu dialog.
        items = (List) result;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        if (CommonUtils.isEmptyCollection(items)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View target) {
        if ("listImageIcon".equals(tag)) {
            if (target instanceof ImageView) {
                CommonUtils.setImageTint((ImageView) target,
                        theme.isLightMode() ? -7888967 : -2130706433);
                if (target.hasOnClickListeners()) {
                    target.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
                }
            }
            // The listImageIcon tag is reported as handled even when the target is not an
            // ImageView.
            return true;
        }
        return false;
    }

    @Override
    public final void onCustomEvent(Object event) {
        if (event instanceof RefreshEvent) {
            startLoad(null);
        } else if (event instanceof PageActionEvent && ((PageActionEvent) event).page == VIEW_TYPE) {
            ActivityDownload.open((BaseActivity) activity, false);
        }
    }

    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter filter) {
        if (filter.isNotNone()) {
            startLoad(null);
        }
    }
}
