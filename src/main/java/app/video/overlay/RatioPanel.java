/*
 * Builds the aspect-ratio chooser. f() inflates the panel, puts a four-column grid backed by
 * RatioAdapter into ratioList, and sets selectedIndex from the saved "video_aspect_ratio_new"
 * preference, which the adapter reads when binding. b() pads the list's bottom by the navigation
 * bar height in portrait. onClick sends both the back button and the outer root to g(); the root
 * also turns immersive mode off through VideoAspectHelper and refreshes the activity's overlay
 * view when one exists. ratioList is only set in f(), so b() needs f() to have run first.
 */
package app.video.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.v_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppHelper;
import app.media4.VideoAspectHelper;
import app.ui.misc.PlayerPrefs;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;

public final class RatioPanel extends v_2 implements View.OnClickListener {
    /**
     * The order here is the grid order, and an entry's position is the index kept in
     * selectedIndex.
     */
    public static final int[] ratioLabels = {R.string.best_fit, R.string.fill, R.string.ratio_original, R.string.video_aspect_ratio_stretch, R.string.fit_horizontal, R.string.fit_vertical, R.string.ratio169, R.string.ratio43, R.string.ratio189, R.string.ratio195_9, R.string.ratio20_9, R.string.ratio21_9, R.string.ratio185_1, R.string.ratio221_1, R.string.ratio235_1, R.string.ratio239_1};
    public int selectedIndex;
    public RecyclerView ratioList;

    public RatioPanel(VideoPlayActivity videoPlayActivity) {
        super((LayoutInflater.Factory2) videoPlayActivity);
    }

    @Override
    public final boolean A() {
        return true;
    }

    @Override
    public final void b() {
        super.b();
        boolean landscape = false;
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (((VideoPlayActivity) this.b).getResources().getConfiguration().orientation == 2) {
            landscape = true;
        }
        // In portrait the list must clear the navigation bar
        if (!landscape) {
            RecyclerView recyclerView = this.ratioList;
            recyclerView.setPadding(recyclerView.getPaddingLeft(), this.ratioList.getPaddingTop(), this.ratioList.getPaddingRight(), this.ratioList.getPaddingBottom() + AppHelper.getNavigationBarHeight((VideoPlayActivity) this.b));
        }
    }

    @Override
    public final View f() {
        View inflate = ((VideoPlayActivity) this.b).getLayoutInflater().inflate(R.layout.screen_ratio_overview_layout, null);
        inflate.findViewById(R.id.ratio_back).setOnClickListener(this);
        // ratio_back and ratio_root are handled in onClick. The inner container on the next line
        // gets a listener that matches neither branch, so taps inside the content are consumed
        // there instead of reaching ratio_root's handler.
        inflate.findViewById(R.id.ratio_root).setOnClickListener(this);
        ((LinearLayout) inflate.findViewById(R.id.ratio_containt_view)).setOnClickListener(this);
        this.ratioList = (RecyclerView) inflate.findViewById(R.id.ratio_recycler);
        this.ratioList.setLayoutManager(new GridLayoutManager((VideoPlayActivity) this.b, 4));
        RatioAdapter ratioAdapter = new RatioAdapter(this);
        this.ratioList.setAdapter(ratioAdapter);
        // Defaults to "best_fit" when nothing is stored; the index is the key's position in the
        // iteration order of VideoAspectHelper.ratioIcons' key set.
        String string = PlayerPrefs.getInstance().prefs.getString("video_aspect_ratio_new", "best_fit");
        float f = VideoAspectHelper.touchX;
        this.selectedIndex = new ArrayList(VideoAspectHelper.ratioIcons.keySet()).indexOf(string);
        return inflate;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ratio_back) {
            g();
        } else if (id == R.id.ratio_root) {
            g();
            VideoAspectHelper.setImmersive((VideoPlayActivity) this.b, false);
            VideoOverlayView videoOverlayView = ((VideoPlayActivity) this.b).videoOverlayView;
            if (videoOverlayView != null) {
                videoOverlayView.refreshView();
            }
        }
    }
}
