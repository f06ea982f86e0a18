/*
 * First page of the video player help overlay. onViewCreated routes the next button and the whole
 * guide view to one click handler, and caches the views whose layout depends on orientation.
 * updateLayoutForConfiguration sets the seek icons' visibility and the paddings and margins for
 * portrait or landscape; it runs once at creation and again on every configuration change. A click
 * replaces this fragment with VideoHelpSecondFragment in the player's controller container.
 */
package app.play;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

public class VideoHelpFirstFragment extends BaseFragment implements View.OnClickListener {

    public FrameLayout volumeLayoutParent;
    public LinearLayout topLayout;
    public LinearLayout progressLayout;
    public ImageView rewardImage;
    public ImageView rewindImage;

    @Override
    public final int getLayoutId() {
        return R.layout.video_layout_video_player_help1;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Both the next button and the whole guide view advance, so a tap anywhere moves to the
        // second page.
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.fragment_video_player_guide1).setOnClickListener(this);

        progressLayout = (LinearLayout) view.findViewById(R.id.help_progress_layout);
        volumeLayoutParent = (FrameLayout) view.findViewById(R.id.help_volume_layout_parent);
        rewindImage = (ImageView) view.findViewById(R.id.player_help_rewind);
        rewardImage = (ImageView) view.findViewById(R.id.player_help_reward);
        topLayout = (LinearLayout) view.findViewById(R.id.ll_top);

        updateLayoutForConfiguration(getResources().getConfiguration());
    }

    /**
     * Portrait puts the status bar height as top padding and places the progress and volume blocks
     * with fixed dp margins. Landscape puts the status bar height on the left and right and
     * stretches the volume block across the width between 120dp side margins. For example, the
     * progress block sits 100dp from the top in portrait and 20dp in landscape.
     */
    public final void updateLayoutForConfiguration(Configuration config) {
        // 1. Handle Visibility of Rewind / Forward buttons
        boolean showSeekButtons = config.orientation != Configuration.ORIENTATION_PORTRAIT
                && !((BaseActivity) activity).isMultiWindowMode();

        // The seek icons show only in landscape outside multi-window mode. Otherwise they are set
        // to GONE, so they take up no space.
        if (showSeekButtons) {
            rewindImage.setVisibility(View.VISIBLE);
            rewardImage.setVisibility(View.VISIBLE);
        } else {
            rewindImage.setVisibility(View.GONE);
            rewardImage.setVisibility(View.GONE);
        }

        // 2. Adjust Margins and Padding
        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
        FrameLayout.LayoutParams volumeParams = (FrameLayout.LayoutParams) volumeLayoutParent.getLayoutParams();
        // topLayout must sit in a ConstraintLayout and the other two views in FrameLayouts, or
        // these casts throw ClassCastException.
        ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();

        // The status bar height is read again on each call, because the paddings below are
        // reapplied on every configuration change.
        int statusBarHeight = CommonUtils.getStatusBarHeight(getContext());

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait Layout
            rootView.setPadding(0, statusBarHeight, 0, 0);
            progressParams.setMargins(0, DensityUtils.dipToPixels(activity, 100.0f), 0, 0);

            volumeParams.width = DensityUtils.dipToPixels(activity, 287.0f);
            volumeParams.setMargins(
                DensityUtils.dipToPixels(activity, 60.0f),
                DensityUtils.dipToPixels(activity, 10.0f),
                DensityUtils.dipToPixels(activity, 60.0f),
                DensityUtils.dipToPixels(activity, 100.0f)
            );

            topParams.setMargins(
                DensityUtils.dipToPixels(activity, 16.0f),
                DensityUtils.dipToPixels(activity, 16.0f),
                DensityUtils.dipToPixels(activity, 16.0f),
                0
            );
        } else {
            // Landscape Layout
            rootView.setPadding(statusBarHeight, 0, statusBarHeight, 0);
            progressParams.setMargins(0, DensityUtils.dipToPixels(activity, 20.0f), 0, 0);

            volumeParams.width = -1; // MATCH_PARENT
            volumeParams.setMargins(
                DensityUtils.dipToPixels(activity, 120.0f),
                DensityUtils.dipToPixels(activity, 20.0f),
                DensityUtils.dipToPixels(activity, 120.0f),
                DensityUtils.dipToPixels(activity, 0.0f)
            );

            topParams.setMargins(
                DensityUtils.dipToPixels(activity, 16.0f),
                0,
                DensityUtils.dipToPixels(activity, 16.0f),
                0
            );
        }

        // Apply params
        progressLayout.setLayoutParams(progressParams);
        // Reassigning the params makes each view request a new layout, so the changed margins take
        // effect.
        volumeLayoutParent.setLayoutParams(volumeParams);
        topLayout.setLayoutParams(topParams);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of the change being lost if that state is restored.
        if (id == R.id.fragment_video_player_guide1 || id == R.id.next) {
            VideoPlayActivity activity = (VideoPlayActivity) this.activity;
            VideoHelpSecondFragment fragment = new VideoHelpSecondFragment();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the fragment's resources rather than from newConfig.
        updateLayoutForConfiguration(getResources().getConfiguration());
    }
}
