package app.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.adv.NativeAdsContainer;

import app.ui2.MultiActionHandler;

/**
 * One guide page. The start button (bottomView) moves the guide on; when the page's native ad
 * loads or goes away, MultiActionHandler (kind 12) moves bottomView and pads contentView and
 * tints backgroundView to fit it.
 */
public final class GuideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final GuidePagerAdapter adapter;
    public final View backgroundView;
    public final View contentView;
    public final View bottomView;
    public final NativeAdsContainer adsContainer;

    public GuideViewHolder(GuidePagerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        backgroundView = itemView.findViewById(R.id.guide_page_background);
        contentView = itemView.findViewById(R.id.guide_page_content);
        bottomView = itemView.findViewById(R.id.guide_page_next);
        adsContainer = itemView.findViewById(R.id.guide_page_native_ads);
        bottomView.setOnClickListener(this);
        adsContainer.setOnNativeViewChangedListener(new MultiActionHandler(this));
    }

    @Override
    public void onClick(View v) {
        adapter.context.goToNextPage();
    }
}
