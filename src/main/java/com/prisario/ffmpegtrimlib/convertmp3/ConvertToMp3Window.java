/*
 * Popup-window version of the same progress screen: the constructor inflates the layout, starts
 * the five image animations and wraps the content in a full-size popup that does not take focus
 * and has a dimmed background. Each AnimatorSet restarts itself from its end listener until
 * mAnimationsStopped is set. dismiss() raises that flag and cancels everything, and showAtLocation
 * clears it and starts them again before showing. setProgress updates the text and wave, and the
 * back button opens a confirm dialog whose OK notifies the listener and dismisses the window.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.view.DynamicWave;
import com.prisario.ffmpegtrimlib.view.dialog.CustomPopWindow;

import app.util4.DensityUtils;
import app.util4.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The same progress screen, shown in a popup window. Its animations start in the constructor, not
 * when the popup is shown; dismiss() stops them and showing the popup again restarts them.
 */
public class ConvertToMp3Window {
    /**
     * Last confirm dialog built by showBackDialog; dismiss() closes it if it is still open.
     */
    private AlertDialog mCancelDialog;
    private OnOperationListener mOnOperationListener;
    private CustomPopWindow mMergePopWindow;
    private DynamicWave mDynamicWave;
    private TextView mProgressText;
    private final int[] waveLocation = new int[2];
    private final Context mContext;
    /**
     * Every set created by handleAnimate, kept so dismiss and showAtLocation can stop or restart
     * them all together.
     */
    private final List<AnimatorSet> mAnimatorSets = new ArrayList<>();
    /**
     * Checked in each set's end listener to break the restart loop.
     */
    private boolean mAnimationsStopped;

    @SuppressLint("InflateParams")
    public ConvertToMp3Window(Context context) {
        // Must be assigned before initView, which reads mContext for screen size and dp
        // conversion.
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.vt_murge_video_aimation_layout, null);
        initView(contentView);
        contentView.findViewById(R.id.murge_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        mMergePopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setFocusable(false)
                .setBgDarkAlpha(0.5f)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                .setShowStatusBar(false)
                .create();
    }

    /**
     * Unlike the view version, the animators do not repeat; the set plays once and its end
     * listener starts it again with the same delay, so the 0, 1000 or 2000 ms wait comes before
     * every cycle.
     */
    private void handleAnimate(final View view, int toX, int toY, long delay) {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(view, "translationX", new float[]{0f, toX});
        xAnim.setDuration((long) 800);
        xAnim.setInterpolator(new LinearInterpolator());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, toY});
        yAnim.setDuration((long) 800);
        yAnim.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 0.98f, 0f});
        alphaAnim.setDuration((long) 800);
        alphaAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(xAnim).with(yAnim).with(alphaAnim);
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling a set also ends it and calls this listener, so the flag must already
                // be true or the set would restart right away.
                if (mAnimationsStopped) {
                    return;
                }
                set.setStartDelay(delay);
                set.start();
            }
        });
        mAnimatorSets.add(set);
        set.start();
    }

    private void initView(View view) {
        mDynamicWave = view.findViewById(R.id.wave_view);
        mProgressText = view.findViewById(R.id.txt_progress);
        AppCompatImageView one_left = view.findViewById(R.id.img_one_left);
        AppCompatImageView one_right = view.findViewById(R.id.img_one_right);
        AppCompatImageView two_left = view.findViewById(R.id.img_two_left);
        AppCompatImageView two_right = view.findViewById(R.id.img_two_right);
        AppCompatImageView three_center = view.findViewById(R.id.img_three_center);
        // Screen centre in pixels; for width 1080 the centre is 540, and the left and right images
        // travel toward each other by that amount minus 78 dp or 94 dp.
        waveLocation[0] = CommonUtils.getScreenWidth(mContext) / 2;
        waveLocation[1] = CommonUtils.getScreenHeight(mContext, false) / 2;
        handleAnimate(one_left, waveLocation[0] - DensityUtils.dipToPixels(mContext, 78F),
                DensityUtils.dipToPixels(mContext, 172F), 0);
        handleAnimate(one_right, -waveLocation[0] + DensityUtils.dipToPixels(mContext, 78F),
                DensityUtils.dipToPixels(mContext, 172F), 0);
        handleAnimate(two_left, waveLocation[0] - DensityUtils.dipToPixels(mContext, 94F),
                DensityUtils.dipToPixels(mContext, 223F), 1000);
        handleAnimate(two_right, -waveLocation[0] + DensityUtils.dipToPixels(mContext, 94F),
                DensityUtils.dipToPixels(mContext, 223F), 1000);
        handleAnimate(three_center, 0, DensityUtils.dipToPixels(mContext, 274F), 2000);
        ((TextView) view.findViewById(R.id.txt_progress_tip)).setTextColor(Color.WHITE);
        ViewGroup rl_root = view.findViewById(R.id.rl_root);
        // Second-to-last child of rl_root; out of range gives null, which fails the instanceof
        // check.
        View forth = rl_root.getChildAt(rl_root.getChildCount() - 2);
        if (forth instanceof TextView) {
            ((TextView) forth).setTextColor(Color.WHITE);
        }
    }

    public void dismiss() {
        mMergePopWindow.dismiss();
        // Flag set before cancelling so the end listeners triggered by cancel() do not restart the
        // sets.
        mAnimationsStopped = true;
        for (AnimatorSet set : mAnimatorSets) {
            set.cancel();
        }
        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Checks the wrapped PopupWindow, so a window that was created and then dismissed reports
        // false.
        return mMergePopWindow != null && mMergePopWindow.getPopupWindow().isShowing();
    }

    public void setOnCancelMergeListener(OnOperationListener listener) {
        mOnOperationListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        // No null checks here: the constructor has already looked up both views.
        mProgressText.setText(progress + "%");
        mDynamicWave.updateProgress(progress);
    }

    public void showAtLocation(View value) {
        // Restarts the sets only after a dismiss, so a first show keeps the animations already
        // started by the constructor.
        if (mAnimationsStopped) {
            mAnimationsStopped = false;
            for (AnimatorSet set : mAnimatorSets) {
                set.start();
            }
        }
        // Anchored at the bottom with a y offset equal to minus the status-bar height.
        mMergePopWindow.showAtLocation(value, Gravity.BOTTOM, 0, -CommonUtils.getStatusBarHeight(mContext));
    }

    public void showBackDialog() {
        // A new dialog is built on each call and replaces mCancelDialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vt_dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Dialog_Alert);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView tip = view.findViewById(R.id.message);
        tip.setText(mContext.getResources().getString(R.string.vt_export_stop));
        builder.setView(view);
        mCancelDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperationListener != null) {
                    mOnOperationListener.onCancelOperation();
                }
                // Closes the dialog, then dismiss() hides the popup and stops the animations; the
                // listener is told first.
                mCancelDialog.dismiss();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelDialog.dismiss();
            }
        });
        mCancelDialog.show();
    }

    public interface OnOperationListener {
        void onCancelOperation();
    }
}
