/*
 * Shows a looping two-frame guide image over a content area that updateLrcTopMargin sizes to match
 * the activity's view pager. onViewCreated builds the AnimationDrawable, onResume starts it and
 * onPause stops it, so it runs only while the fragment is resumed. Configuration changes post an
 * ActionRunnable to the root view, and taps on the root view go to an ActivityClickListener.
 */
package app.video.ui;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import app.ui4.DispatchRunnable;
import app.video.overlay.ActivityClickListener;
import app.ui.misc.ActionRunnable;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class LrcGuideFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Null until onViewCreated builds it, which is why the resume and pause handlers check for
     * null.
     */
    public AnimationDrawable guideAnimation;

    // Sizes the guide content like the view pager and places it below the top area
    public static void updateLrcTopMargin(LrcGuideFragment fragment, boolean noExtraOffset) {
        try {
            View pager = ((BaseActivity) fragment.activity).findViewById(R.id.view_pager);
            int statusBarHeight = CommonUtils.getStatusBarHeight(fragment.activity);
            // With noExtraOffset false the content sits 64 dp below the status bar. For example, a
            // 24 px status bar and 64 dp converting to 128 px give a top margin of 152 px; with
            // true the margin is just 24 px.
            int topMargin = !noExtraOffset ? statusBarHeight + DensityUtils.dipToPixels(fragment.activity, 64.0F) : statusBarHeight;
            View content = (FrameLayout) fragment.rootView.findViewById(R.id.fragment_lrc_gide_content);
            // Width and height are copied from the pager as it is laid out right now, so before
            // its first layout pass both read 0.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pager.getWidth(), pager.getHeight());
            params.topMargin = topMargin;
            content.setLayoutParams(params);
        } catch (Exception e) {
            // Any failure, such as a missing view_pager or a content view that is not a
            // FrameLayout, is only logged and the content keeps its previous layout.
            LogUtil.error(fragment.getClass().getSimpleName(), e);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_lrc_guide;
    }

    @Override
    public final void onViewCreated(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        ImageView imageView = rootView.findViewById(R.id.lrc_gide_image);
        rootView.post(new DispatchRunnable(this,26));
        Drawable drawable1 = ((BaseActivity) activity).getResources().getDrawable(R.drawable.lrc_gide_1);
        Drawable drawable2 = ((BaseActivity) activity).getResources().getDrawable(R.drawable.lrc_gide_2);

        guideAnimation = new AnimationDrawable();
        // Frame order is lrc_gide_2 for 800 ms, then lrc_gide_1 for 400 ms, repeating every 1200
        // ms. The animation is not started here but in onResume.
        guideAnimation.addFrame(drawable2, 800);
        guideAnimation.addFrame(drawable1, 400);

        guideAnimation.setOneShot(false);
        imageView.setImageDrawable(guideAnimation);
        rootView.setOnClickListener(new ActivityClickListener(this,27));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rootView != null) {
            // Skipped before the view exists. Posting runs the action on the UI thread after the
            // current message finishes.
            rootView.post(new ActionRunnable(22, this, newConfig));
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (guideAnimation != null) {
            guideAnimation.stop();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (guideAnimation != null) {
            guideAnimation.start();
        }
    }
}
