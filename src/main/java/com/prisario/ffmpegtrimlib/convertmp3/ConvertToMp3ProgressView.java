/*
 * Full-screen progress overlay for a cancellable long-running operation: once XML inflation
 * finishes it inflates its own layout into itself, shows a percentage and wave level through
 * setProgress, and flies five images along looping paths. Each image's AnimatorSet lives in
 * mAnimMap with its start delay in mDelayMap. Becoming visible builds and starts them, hiding or
 * detaching cancels them, and reattaching restarts any that are not running. The back button asks
 * for confirmation; confirming notifies the OnOperationListener and then hides the view.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.view.DynamicWave;

import java.util.HashMap;
import java.util.Set;

import app.util2.AppUtils;

import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import app.util4.DensityUtils;
import app.util4.CommonUtils;

public class ConvertToMp3ProgressView extends FrameLayout {

    private TextView mProgressText;
    /**
     * Pixel centre of the screen (half width, half height) from initView; index 0 is the
     * horizontal distance the side images travel.
     */
    private final int[] waveLocation = new int[2];
    private AppCompatImageView one_left;
    private AppCompatImageView one_right;
    private AppCompatImageView two_left;
    private AppCompatImageView two_right;
    private AppCompatImageView three_center;
    private DynamicWave mDynamicWave;
    private OnOperationListener mOnOperationListener;
    /**
     * One set per image view; only the first set built for a view is stored, so later
     * handleAnimate calls leave the stored targets unchanged.
     */
    private HashMap<View, AnimatorSet> mAnimMap = new HashMap<>();
    /**
     * Start delay per view, reapplied to the stored set before every start so the three image
     * pairs stay staggered at 0, 1000 and 2000 ms.
     */
    private HashMap<View, Long> mDelayMap = new HashMap<>();
    private AlertDialog mCancelDialog;

    public ConvertToMp3ProgressView(Context context) {
        this(context, null);
    }

    public ConvertToMp3ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvertToMp3ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels every stored set but keeps them in the map, so a later start or reattach reuses the
     * same objects.
     */
    private void cancelAnim() {
        Set<View> viewSet = mAnimMap.keySet();
        for (View view : viewSet) {
            mAnimMap.get(view).cancel();
        }
    }

    /**
     * Builds three 800 ms animators that loop forever: X moves linearly, Y accelerates (a falling
     * curve), and alpha rises to 0.98 at the 400 ms midpoint and fades out again.
     */
    private void handleAnimate(final View view, int toX, int toY, long delay) {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "translationX",
                new float[]{0f, toX});
        xAnim.setDuration((long) 800);
        xAnim.setStartDelay(delay);
        xAnim.setRepeatCount(ObjectAnimator.INFINITE);
        xAnim.setInterpolator(new LinearInterpolator());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{0f, toY});
        yAnim.setDuration((long) 800);
        yAnim.setStartDelay(delay);
        yAnim.setRepeatCount(ObjectAnimator.INFINITE);
        yAnim.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha",
                new float[]{0f, 0.98f, 0f});
        alphaAnim.setDuration((long) 800);
        alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnim.setStartDelay(delay);
        alphaAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(xAnim).with(yAnim).with(alphaAnim);
        // The set is created on every call, but a view that already has one keeps its old set and
        // delay.
        if (!mAnimMap.containsKey(view)) {
            mAnimMap.put(view, set);
            mDelayMap.put(view, delay);
        }
    }

    /**
     * Looks up the child views from the inflated layout and records the screen centre before
     * prepareAnim needs it.
     */
    private void initView(View view) {
        mDynamicWave = view.findViewById(R.id.wave_view);
        mProgressText = view.findViewById(R.id.txt_progress);
        one_left = view.findViewById(R.id.img_one_left);
        one_right = view.findViewById(R.id.img_one_right);
        two_left = view.findViewById(R.id.img_two_left);
        two_right = view.findViewById(R.id.img_two_right);
        three_center = view.findViewById(R.id.img_three_center);
        waveLocation[0] = CommonUtils.getScreenWidth(getContext()) / 2;
        waveLocation[1] = CommonUtils.getScreenHeight(getContext(), false) / 2;
        ((TextView) view.findViewById(R.id.txt_progress_tip)).setTextColor(Color.WHITE);
        ViewGroup rl_root = (ViewGroup) view.findViewById(R.id.rl_root);
        // Second-to-last child of rl_root; with fewer than two children the index is out of range,
        // getChildAt returns null, and the instanceof check skips it.
        View forth = rl_root.getChildAt(rl_root.getChildCount() - 2);
        if (forth instanceof TextView) {
            ((TextView) forth).setTextColor(Color.WHITE);
        }
    }

    /**
     * Example for left-to-right layouts: width 1080 gives waveLocation[0] = 540, and if
     * dipToPixels returns 234 for 78 dp, one_left moves +306 px and one_right moves -306 px, each
     * in from its own side.
     */
    private void prepareAnim() {
        // Value 1 is View.LAYOUT_DIRECTION_RTL, so the first branch covers left-to-right layouts.
        if (1 != getLayoutDirection()) {
            handleAnimate(one_left, waveLocation[0] - DensityUtils.dipToPixels(getContext(), 78F), DensityUtils.dipToPixels(getContext(), 172F),
                    0);
            handleAnimate(one_right, -waveLocation[0] + DensityUtils.dipToPixels(getContext(), 78F), DensityUtils.dipToPixels(getContext(), 172F),
                    0);
            handleAnimate(two_left, waveLocation[0] - DensityUtils.dipToPixels(getContext(), 94F), DensityUtils.dipToPixels(getContext(), 223F),
                    1000);
            handleAnimate(two_right, -waveLocation[0] + DensityUtils.dipToPixels(getContext(), 94F), DensityUtils.dipToPixels(getContext(), 223F),
                    1000);
            handleAnimate(three_center, 0, DensityUtils.dipToPixels(getContext(), 274F), 2000);
        } else {
            // right-to-left layout: mirror the horizontal paths
            handleAnimate(one_left, -waveLocation[0] + DensityUtils.dipToPixels(getContext(), 78F), DensityUtils.dipToPixels(getContext(), 172F),
                    0);
            handleAnimate(one_right, waveLocation[0] - DensityUtils.dipToPixels(getContext(), 78F), DensityUtils.dipToPixels(getContext(), 172F),
                    0);
            handleAnimate(two_left, -waveLocation[0] + DensityUtils.dipToPixels(getContext(), 94F), DensityUtils.dipToPixels(getContext(), 223F),
                    1000);
            handleAnimate(two_right, waveLocation[0] - DensityUtils.dipToPixels(getContext(), 94F), DensityUtils.dipToPixels(getContext(), 223F),
                    1000);
            handleAnimate(three_center, 0, DensityUtils.dipToPixels(getContext(), 274F), 2000);
        }
    }

    /**
     * Starts each stored set after reapplying its delay; if prepareAnim has not run, the map is
     * empty and nothing starts.
     */
    private void startAnim() {
        Set<View> viewSet = mAnimMap.keySet();
        for (View view : viewSet) {
            AnimatorSet mAnimatorSet = mAnimMap.get(view);
            mAnimatorSet.setStartDelay(mDelayMap.get(view));
            mAnimatorSet.start();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with a null root and added as a child, so the view has content only when it is
        // inflated from XML; fields stay null otherwise, which is why setProgress checks them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vt_murge_video_aimation_layout, null);
        initView(view);
        view.findViewById(R.id.murge_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        addView(view);
        // Pads the status-bar spacer after addView so the header clears the status bar.
        AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
    }

    public void setOnCancelMergeListener(OnOperationListener listener) {
        mOnOperationListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        if (mProgressText != null) {
            mProgressText.setText(progress + "%");
        }
        if (mDynamicWave != null) {
            mDynamicWave.updateProgress(progress);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Runs the base change first, then ties animation to visibility, so every VISIBLE call
        // prepares and starts and any other value cancels.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            prepareAnim();
            startAnim();
        } else {
            cancelAnim();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching while visible restarts only sets that are not already started, so running
        // animations are not reset.
        if (getVisibility() == VISIBLE) {
            for (View view : mAnimMap.keySet()) {
                AnimatorSet mAnimatorSet = mAnimMap.get(view);
                if (!mAnimatorSet.isStarted()) {
                    mAnimatorSet.setStartDelay(mDelayMap.get(view));
                    mAnimatorSet.start();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before the base detach so looping animators stop before the view leaves the
        // window.
        cancelAnim();
        super.onDetachedFromWindow();
    }

    public void showBackDialog() {
        // Shared message-dialog config; the title, texts and both button handlers are filled in
        // below.
        MessageDialogConfig config = com.bumptech.glide.c_2.p(getContext());
        config.title = getResources().getString(R.string.exit);
        config.message = getResources().getString(R.string.vt_export_stop);
        config.positiveText = getResources().getString(R.string.vt_yes_shi);
        config.negativeText = getResources().getString(R.string.vt_no_fou);
        // Confirm notifies the listener first, then closes the dialog, and hides this view, which
        // also cancels the animations through setVisibility.
        config.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnOperationListener != null) {
                    mOnOperationListener.onCancelOperation();
                }
                dialog.dismiss();
                setVisibility(View.GONE);
            }
        };
        config.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // The dialog needs an Activity; with any other context nothing is shown.
        if (getContext() instanceof Activity) {
            TypedDialog.showMessage((Activity) getContext(), config);
        }
    }

    public interface OnOperationListener {
        void onCancelOperation();
    }
}
