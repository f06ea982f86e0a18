/*
 * Overlay that lets the user restart playback from the beginning or dismiss the prompt. show()
 * makes it visible and schedules hideRunnable to hide it after 3000 ms, while hide() and both
 * buttons end it early. Its inner layout is inflated in onFinishInflate, which must run before
 * refreshForOrientation because updateLayout resizes that layout for landscape or portrait.
 * onConfigurationChanged repeats the resize using the last skipClick flag.
 */
package com.prisario.music.model.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elift.hdplayer.R;
import com.prisario.music.activity.VideoPlayActivity;

import player.MusicPlayer;
import app.util4.DensityUtils;
import app.util4.CommonUtils;

public class ContinuePlayView extends FrameLayout implements View.OnClickListener {

    private VideoPlayActivity videoActivity;
    /**
     * Last skipClick passed to updateLayout, reused when the configuration changes.
     */
    private boolean sideSpaceEnabled;
    private LinearLayout continueLayout;

    /**
     * Posted by show() and cancelled by hide(), so a stale timer cannot hide a later showing
     * early.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public ContinuePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContinuePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(VideoPlayActivity activity) {
        this.videoActivity = activity;
    }

    public void hide() {
        setVisibility(View.GONE);
        removeCallbacks(hideRunnable);
    }

    public void show() {
        // Cancel any earlier timer so the 3000 ms countdown restarts from each call.
        removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
        postDelayed(hideRunnable, 3000);
    }

    public void refreshForOrientation(boolean skipClick) {
        // Multi-window mode counts as portrait even when the device is in landscape.
        boolean landscape = (videoActivity == null || !videoActivity.isInMultiWindow())
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayout(landscape, skipClick);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Start over seeks to 0 and then hides, close only hides, and any other id returns without
        // hiding.
        if (id == R.id.tv_start_over) {
            MusicPlayer.getInstance().seekTo(0);
        } else if (id != R.id.continue_close) {
            return;
        }
        hide();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshForOrientation(sideSpaceEnabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View root = FrameLayout.inflate(getContext(), R.layout.layout_video_overlay_continue_play, null);
        addView(root);
        root.findViewById(R.id.tv_start_over).setOnClickListener(this);
        root.findViewById(R.id.continue_close).setOnClickListener(this);
        continueLayout = (LinearLayout) root.findViewById(R.id.layout_continue_play);
    }

    private void updateLayout(boolean landscape, boolean skipClick) {
        sideSpaceEnabled = skipClick;
        int width = CommonUtils.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) continueLayout.getLayoutParams();
        Context context = getContext();
        // Portrait example with skipClick true: width is the screen width minus 2 × 50 dp minus 16
        // dp, with 8 dp margins on each side. In landscape the full screen width is kept and each
        // margin is 24 dp.
        int sidePadding = landscape
                ? DensityUtils.dp2px(context, 48.0f)
                : DensityUtils.dp2px(context, 16.0f);
        int bottomPadding = DensityUtils.dp2px(getContext(), 16.0f);
        if (!landscape) {
            if (skipClick) {
                width -= DensityUtils.dp2px(getContext(), 50.0f) * 2;
            }
            width -= sidePadding;
        }
        layoutParams.width = width;
        layoutParams.rightMargin = layoutParams.leftMargin = sidePadding / 2;
        layoutParams.bottomMargin = bottomPadding;
        continueLayout.setLayoutParams(layoutParams);
    }
}
