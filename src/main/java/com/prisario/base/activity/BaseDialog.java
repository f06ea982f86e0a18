package com.prisario.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import app.schedule.AppHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.music.view.square.CornerFrameLayout;

/**
 * Base of the app's dialogs, a DialogFragment bound to its activity (of type T). The content made
 * by createContentView sits in a CornerFrameLayout with the dialog's background and corners; it
 * is shown centred (width from getDialogWidth) or, when useBottomSheet() is true, as a bottom
 * sheet that can be dragged down. startLoad runs loadInBackground off the main thread and hands
 * the result to onLoadFinished.
 */
public abstract class BaseDialog<T extends BActivity> extends DialogFragment {

    /** The activity the dialog is shown in. */
    public T activity;

    /** The content view. */
    public View rootView;

    /** The frame holding the content. */
    public CornerFrameLayout cornerFrameLayout;

    /** Behaviour of the sheet when useBottomSheet() is true. */
    public BottomSheetBehavior behavior;

    public boolean isLandscape;

    public boolean destroyed;

    /** Told when the dialog is dismissed, if set. */
    public android.content.DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        destroyed = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CornerFrameLayout frame = new CornerFrameLayout(inflater.getContext());
        View content = createContentView(inflater, frame);
        if (content == null) {
            return null;
        }
        rootView = content;
        cornerFrameLayout = frame;
        if (content.getParent() == null) {
            frame.addView(content);
        }
        frame.setCornerRadii(getCornerRadii());
        frame.setBackground(getBackgroundDrawable());
        if (!useBottomSheet()) {
            return frame;
        }
        Configuration configuration = getResources().getConfiguration();
        CoordinatorLayout coordinator = new CoordinatorLayout(inflater.getContext());
        // A tap beside the sheet closes it like a tap outside a dialog.
        coordinator.setOnClickListener(v -> {
            if (isCancelable()) {
                dismissAllowingStateLoss();
            }
        });
        frame.setClickable(true);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                getDialogWidth(configuration), getDialogHeight(configuration));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = getHorizontalMargin();
        params.rightMargin = getHorizontalMargin();
        behavior = new BottomSheetBehavior();
        behavior.setHideable(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        params.setBehavior(behavior);
        coordinator.addView(frame, params);
        setupBehavior(behavior, isLandscape, savedInstanceState == null);
        return coordinator;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView == null) {
            rootView = view;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindow(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateWindow(newConfig);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /** Sizes and styles the dialog window for the configuration. */
    public void updateWindow(Configuration configuration) {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // A dialog that made its own view without the frame gets its background on the window.
        Drawable background = cornerFrameLayout == null ? getBackgroundDrawable() : null;
        window.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (useBottomSheet()) {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            int navigationBarColor = getCornerRadius();
            if (navigationBarColor != 0) {
                window.setNavigationBarColor(navigationBarColor);
            }
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            flags = isStatusBarLight() ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                flags = isNavigationBarLight() ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        } else {
            attributes.width = getDialogWidth(configuration);
            attributes.height = getDialogHeight(configuration);
            attributes.gravity = Gravity.CENTER;
        }
        attributes.dimAmount = getDimAmount();
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.softInputMode = getSoftInputMode();
        window.setAttributes(attributes);
    }

    /** Makes the content; the frame is its parent-to-be. */
    public View createContentView(LayoutInflater inflater, CornerFrameLayout cornerFrameLayout) {
        return null;
    }

    /** True shows the dialog as a bottom sheet. */
    public boolean useBottomSheet() {
        return false;
    }

    /** True when the dialog is drawn light. */
    public boolean isNightStyle() {
        return false;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    /** Background of the content frame; null keeps the content's own. */
    public Drawable getBackgroundDrawable() {
        return null;
    }

    /** Corner radii of the content frame (see CornerFrameLayout); null gives square corners. */
    public float[] getCornerRadii() {
        float radius = dp(useBottomSheet() ? 16 : 12);
        float[] radii = new float[8];
        java.util.Arrays.fill(radii, 0, useBottomSheet() ? 4 : 8, radius);
        return radii;
    }

    /** Navigation bar colour under a bottom sheet; 0 keeps the window's. */
    public int getCornerRadius() {
        return 0;
    }

    public boolean isStatusBarLight() {
        return false;
    }

    public boolean isNavigationBarLight() {
        return isNightStyle();
    }

    /** Share of the screen's short side taken by a centred dialog. */
    public float getDialogRatio() {
        return 0.85f;
    }

    public int getDialogWidth(Configuration configuration) {
        if (useBottomSheet()) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * getDialogRatio());
    }

    public int getDialogHeight(Configuration configuration) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Left and right margin of a bottom sheet in px. */
    public int getHorizontalMargin() {
        return 0;
    }

    public int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    /** Sets up the sheet's behaviour when the view is made; opens it expanded by default. */
    public void setupBehavior(BottomSheetBehavior behavior, boolean landscape, boolean expand) {
        behavior.setSkipCollapsed(true);
        if (expand) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /** Allows or stops dragging the sheet, e.g. while a seek bar inside it is dragged. */
    public void setDragEnabled(boolean enabled) {
        if (behavior != null) {
            behavior.setDraggable(enabled);
        }
    }

    /** Starts a load; extra is passed to both hooks. */
    public void startLoad(Object extra) {
        AppHelper.getIoExecutor().execute(() -> {
            if (destroyed) {
                return;
            }
            Object data = loadInBackground(extra);
            T host = activity;
            if (!destroyed && host != null) {
                host.runOnUiThread(() -> {
                    if (!destroyed && isAdded()) {
                        onLoadFinished(extra, data);
                    }
                });
            }
        });
    }

    /** Runs on a background thread; returns the data for onLoadFinished. */
    public Object loadInBackground(Object extra) {
        return null;
    }

    /** Runs on the main thread with the result of loadInBackground. */
    public void onLoadFinished(Object extra, Object data) {
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
