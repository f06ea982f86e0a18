package com.prisario.ffmpegtrimlib.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through a builder (ConvertToMp3Window's progress screen): content view,
 * size, focus, whether it may cover the status bar, and an optional dimming of the activity
 * window behind it while it is shown.
 */
public class CustomPopWindow {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean backgroundDark;
    private float bgDarkAlpha = 0.7f;
    private boolean showStatusBar = true;
    private Window dimmedWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Shows the popup; the activity window behind is dimmed first when asked for. */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            if (backgroundDark && context instanceof Activity) {
                dimmedWindow = ((Activity) context).getWindow();
                WindowManager.LayoutParams params = dimmedWindow.getAttributes();
                params.alpha = bgDarkAlpha;
                dimmedWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dimmedWindow.setAttributes(params);
            }
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private PopupWindow build() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without the status bar the popup may reach over the screen's top edge.
        popupWindow.setClippingEnabled(showStatusBar);
        // The dimming ends with the popup, however it was dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimmedWindow != null) {
                    WindowManager.LayoutParams params = dimmedWindow.getAttributes();
                    params.alpha = 1.0f;
                    dimmedWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dimmedWindow.setAttributes(params);
                    dimmedWindow = null;
                }
            }
        });
        return popupWindow;
    }

    /** Collects the settings of a CustomPopWindow; create() builds it. */
    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            this.window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setShowStatusBar(boolean showStatusBar) {
            window.showStatusBar = showStatusBar;
            return this;
        }

        public CustomPopWindow create() {
            window.build();
            return window;
        }
    }
}
