/*
 * Holds the overlay's text view, its WindowManager and its layout params, and turns LyricStyle
 * values into the window's size, position, touch behaviour and colours. LyricOverlay creates the
 * view and params and attaches the view. After that, updateLayout reapplies placement and
 * applyStyle recolours the view. refreshText switches between lyric text, a hint shown for a
 * while, and hidden.
 */
package app.lyric;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;

import app.common.AppHelper;

import com.elift.hdplayer.R;
import com.prisario.music.view.MarqueeTextView;

import app.dialog.DeferredTask;

import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

public final class LyricWindow {

    public final LyricStyle settings;
    /**
     * Posted 3 s after the hint is shown and cancelled on every refreshText.
     */
    public final DeferredTask hideRunnable = new DeferredTask(this, 10);
    public WindowManager.LayoutParams params;
    public MarqueeTextView textView;
    public WindowManager windowManager;
    public String hintText;
    public int displayMode;
    public String text;

    public LyricWindow(LyricStyle settings) {
        this.settings = settings;
    }

    public boolean isAttached() {
        return textView != null && textView.getParent() != null;
    }

    public void updateLayout() {
        if (params == null) return;

        // Placement is recomputed even while the view is detached, so params are current at the
        // next addView.
        updatePosition();

        if (!isAttached()) return;

        try {
            windowManager.updateViewLayout(textView, params);
        } catch (Exception ignored) {
            boolean debug = LogUtil.inCompany;
        }
    }

    public void refreshText() {
        if (textView == null) return;
        // 0: show text, 1: show the hide hint for a while, otherwise hidden
        int mode;
        // When showPaused is set, the text is shown whatever displayMode holds.
        if (settings.showPaused) {
            mode = 0;
        } else {
            mode = displayMode;
        }

        // Cancels any pending hide, so a timer from an earlier hint cannot act on the new state.
        textView.removeCallbacks(hideRunnable);
        if (mode == 0) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            MarqueeTextView tv = textView;
            if (hintText == null && tv != null) {
                // The hint string is loaded once and then cached.
                hintText = tv.getResources().getString(R.string.sbar_lyric_hide_tips);
            }
            textView.setText(hintText);
            textView.setVisibility(View.VISIBLE);
            textView.postDelayed(hideRunnable, 3000L);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    public void applyStyle() {
        if (textView == null) return;
        LyricStyle s = settings;
        textView.setTextColor(s.textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtils.dpToPx(textView.getContext(), 100.0F));
        bg.setColor(s.textColor);
        bg.setAlpha((int) (51.0F * s.alpha));
        textView.setBackground(bg);
    }

    public void updatePosition() {
        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        if (app == null) return;

        // When the overlay is not clickable, both flags are set so that touches pass through to
        // whatever lies below.
        if (settings.clickable) {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        int screenWidth = CommonUtils.getScreenWidth(app);
        int screenHeight = CommonUtils.getScreenHeight(app, false);

        // Maps width 0..1 to 20%..100% of the screen; e.g. 0.35 on a 1080 px screen gives 0.48, a
        // width of 518 and, with x 0.5, a left offset of 281. A fraction of exactly 1 uses -1
        // (MATCH_PARENT) at x 0.
        float widthFraction = 0.8F * settings.width + 0.2F;
        if (!AppHelper.floatEquals(widthFraction, 1.0F)) {
            params.width = (int) (screenWidth * widthFraction);
            params.x = (int) ((screenWidth - params.width) * settings.x);
        } else {
            params.width = -1;
            params.x = 0;
        }

        float textHeight = 0.0F;
        if (textView != null) {
            float multiplier = textView.getLineSpacingMultiplier();
            float lineSpacing = textView.getLineSpacingExtra();
            float textSize = textView.getTextSize();
            // The added 0.5 rounds the sum when it is later truncated to an int.
            textHeight = textSize * multiplier + lineSpacing + textSize + textView.getPaddingTop()
                    + textView.getPaddingBottom() + 0.5F;
        }

        int marginPx = DensityUtils.dpToPx(app, 2.0F);
        int availableHeight = (int) (screenHeight - textHeight - marginPx);
        // A fraction of 0 puts the top edge marginPx below the top of the screen, and 1 puts the
        // bottom edge marginPx above the bottom of the screen.
        params.y = (int) (marginPx + (availableHeight - marginPx) * settings.getYFraction());

        params.height = (int) textHeight;
        boolean debug = LogUtil.inCompany;
    }
}
