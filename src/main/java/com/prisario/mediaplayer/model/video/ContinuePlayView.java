/*
 * Shows a "continue playing" overlay card with a start-over button and a close button. The card is
 * inflated into this frame in onFinishInflate, and after that its width and margins are sized for
 * orientation and multi-window mode in updateLayout. The layout is sized again on each
 * configuration change, using the multi-window flag stored by the last updateLayout call.
 */
package com.prisario.mediaplayer.model.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.playback2.PlayerController;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import app.hidemedia.DispatchRunnable;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

public class ContinuePlayView extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned only in onFinishInflate, so updateLayout must not run before inflation.
     */
    public LinearLayout continueLayout;
    public VideoPlayActivity activity;
    public boolean multiWindow;
    /**
     * Removed from this view's queue whenever either button closes the overlay.
     */
    public final DispatchRunnable hideTask = new DispatchRunnable(this, 4);

    public ContinuePlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Side margin is 48 dp in landscape and 16 dp in portrait, split evenly left and right. In
     * portrait the width is the screen's short side minus that margin, and in multi-window mode
     * another 100 dp is taken off. For example, portrait, no multi-window, density 2, short side
     * 1080 px: width 1048 px, left and right margins 16 px each, bottom margin 92 px. In landscape
     * the width stays the full short side.
     */
    public final void updateLayout(boolean islandscape, boolean multiWindow) {
        this.multiWindow = multiWindow;
        int shortSide = CommonUtils.getScreenShortSide(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.continueLayout.getLayoutParams();
        int i = islandscape ? 48 : 16;
        // bottom margin in dp
        int i2 = islandscape ? (multiWindow ? 0 : 16) : (multiWindow ? 16 : 46);
        if (!islandscape) {
            if (multiWindow) {
                shortSide -= DensityUtils.dp2px(getContext(), 50.0f) * 2;
            }
            shortSide -= DensityUtils.dp2px(getContext(), i);
        }
        layoutParams.width = shortSide;
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), i) / 2;
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), i) / 2;
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), i2);
        this.continueLayout.setLayoutParams(layoutParams);
    }

    public final void refreshLayout(boolean multiWindow) {
        // While the activity is in multi-window mode the card is always laid out as portrait;
        // otherwise orientation value 2 (landscape) picks the landscape sizes.
        if (this.activity == null || !this.activity.isMultiWindowMode()) {
            updateLayout(getResources().getConfiguration().orientation == 2, multiWindow);
        } else {
            updateLayout(false, multiWindow);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.tv_start_over) {
            // Rewinds to the start, then hides the card and cancels the pending hide task so it
            // does not run later.
            PlayerController.getInstance().seekTo(0);
            setVisibility(View.GONE);
            removeCallbacks(this.hideTask);
        } else if (view.getId() == R.id.continue_close) {
            setVisibility(View.GONE);
            removeCallbacks(this.hideTask);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshLayout(multiWindow);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View inflate = inflate(getContext(), R.layout.layout_video_overlay_continue_play, null);
        addView(inflate);
        inflate.findViewById(R.id.tv_start_over).setOnClickListener(this);
        inflate.findViewById(R.id.continue_close).setOnClickListener(this);
        this.continueLayout = (LinearLayout) inflate.findViewById(R.id.layout_continue_play);
    }

    public ContinuePlayView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
