package app.guide;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.video.activity.GuideActivity;

/**
 * Pages of the first-run guide that GuideActivity shows in its ViewPager2. A page ends with the
 * start button, which goes on through GuideActivity.goToNextPage, above a native ad slot.
 */
public final class GuidePagerAdapter extends RecyclerView.Adapter<GuideViewHolder> {
    /** The guide has one page (layout_guide_page). */
    public static final int PAGE_COUNT = 1;

    public final GuideActivity context;

    public GuidePagerAdapter(GuideActivity context) {
        this.context = context;
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuideViewHolder(this, LayoutInflater.from(context).inflate(R.layout.layout_guide_page, parent, false));
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, int position) {
        // The page's views are fixed in its layout; the holder wires them when it is created.
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
