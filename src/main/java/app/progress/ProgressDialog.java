/*
 * Shows a progress dialog with a spinner and an optional message. showMessage builds the default
 * config with the message, and showDialog shows it on the activity. createContentView is called
 * with that config and builds a vertical layout: a square progress view of config.size pixels,
 * then a centered text view when a message is set. The config's touchable flag decides whether
 * touches outside the dialog reach the windows behind it.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util4.DensityUtils;

import com.lb.library.progress.CommenProgressView;

import dialog2.BaseDialog;
import dialog2.DialogConfig;
import android.view.Gravity;
import android.view.WindowManager;
import android.util.TypedValue;

public final class ProgressDialog extends BaseDialog {
    /**
     * Set when the content view is built and null before that.
     */
    public ProgressConfig config2;

    public ProgressDialog(Context context, ProgressConfig progressConfig) {
        super(context, progressConfig);
    }

    public static void showMessage(Activity activity, String message) {
        ProgressConfig progressConfig = ProgressConfig.create(activity);
        progressConfig.message = message;
        showDialog(activity, progressConfig);
    }

    public static void showDialog(Activity activity, ProgressConfig progressConfig) {
        // A finishing activity is skipped, since its window is going away and cannot host a new
        // dialog.
        if (activity.isFinishing()) {
            return;
        }
        // A dialog already stored under this config's key for the activity is shown again instead
        // of creating a second one.
        BaseDialog baseDialog = BaseDialog.dialogs.get(progressConfig.getKey(activity));
        if (baseDialog == null) {
            baseDialog = new ProgressDialog(activity, progressConfig);
        }
        baseDialog.show();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final View createContentView(Context context, DialogConfig dialogConfig) {
        LinearLayout.LayoutParams layoutParams;
        // The config must be a ProgressConfig, or this cast throws ClassCastException.
        this.config2 = (ProgressConfig) dialogConfig;
        if (!this.config2.touchable) {
            // When the config is not touchable, touches outside the
            // dialog reach the windows behind it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        LinearLayout linearLayout = new LinearLayout(context);
        // VERTICAL stacks the spinner above the message.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(this.config2.paddingLeft, this.config2.paddingTop, this.config2.paddingRight, this.config2.paddingBottom);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        CommenProgressView commenProgressView = new CommenProgressView(context, null);
        commenProgressView.setAnimationDuration(this.config2.duration);
        commenProgressView.setAnimationInterpolator(this.config2.interpolator);
        commenProgressView.setAnimationRepeatMode(this.config2.animationRepeatMode);
        // The default ring gets a 4 dp stroke and the config's gradientColor, set before any
        // bounds change builds its gradient. It is stored back in the config, so later dialogs
        // built from the same config reuse the same drawable.
        if (this.config2.progressDrawable == null) {
            CircleProgressDrawable circleProgressDrawable = new CircleProgressDrawable(DensityUtils.dipToPx(context, 4.0f));
            circleProgressDrawable.color = this.config2.gradientColor;
            this.config2.progressDrawable = circleProgressDrawable;
        }
        commenProgressView.setProgressDrawable(this.config2.progressDrawable);
        int size = this.config2.size;
        linearLayout.addView(commenProgressView, new LinearLayout.LayoutParams(size, size));
        // With a null message only the spinner is shown.
        if (this.config2.message != null) {
            TextView textView = new TextView(context);
            // Pixels, because textSize was already converted from sp to pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config2.textSize);
            textView.setText(this.config2.message);
            textView.setTextColor(this.config2.textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin spaces the message below the spinner.
            layoutParams.topMargin = this.config2.messageMargin;
            linearLayout.addView(textView, layoutParams);
        }
        return linearLayout;
    }
}
