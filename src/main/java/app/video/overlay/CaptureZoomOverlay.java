/*
 * Serves two overlays from one class, picked by the type given at construction: type 0 plays a
 * shrink-and-drop animation of a captured video frame, and any other type shows a zoom percentage
 * that hides itself shortly after the last update. The untyped container and content fields change
 * meaning with the type, and f fills the one each type needs, so every cast elsewhere has to match
 * this instance's type. showCapturedBitmap and showZoomProgress call b() before touching those
 * views, and g drops the held bitmap for type 0.
 */
package app.video.overlay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.hidemedia.DispatchRunnable;
import app.media4.VideoAspectHelper;
import app.schedule.AppHelper;
import app.thread.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class CaptureZoomOverlay extends androidx.appcompat.app.v_2 {

    /**
     * 0 selects the capture branch in every switch; any other value falls through to the zoom
     * branches.
     */
    public final int type;
    // Capture frame layout for type 0, hide runnable for type 1
    public Object container = new DispatchRunnable(this, 14);
    // Captured bitmap for type 0, scale text view for type 1
    public Object content;

    public CaptureZoomOverlay(VideoPlayActivity activity, int type) {
        super((LayoutInflater.Factory2) activity);
        this.type = type;
    }

    @Override
    public boolean u() {
        switch (type) {
            case 0: {
                return (Object) this instanceof QueueOverlay;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public Drawable i() {
        switch (type) {
            case 0: {
                return null;
            }
            default: {
                return new ColorDrawable(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public View f() {
        switch (type) {
            case 0: {
                // Inflating with a null parent means the layout's root parameters from the XML are
                // not applied to the returned view.
                View view = ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_video_overlay_capture, null);
                container = (FrameLayout) view.findViewById(R.id.fl_capture);
                return view;
            }
            default: {
                View view = ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_video_overlay_zoom, null);
                content = (TextView) view.findViewById(R.id.tv_scale);
                return view;
            }
        }
    }


    /**
     * The label is scale times 100, truncated to an int, so 1.25 shows "125%" and 0.999 shows
     * "99%".
     */
    public void showZoomProgress(float scale) {
        b();
        ((TextView) content).setText(((int) (scale * 100)) + "%");
        // Removing the queued hide before posting it again makes each call restart the 500 ms
        // countdown, so the label stays up while updates keep coming and goes 500 ms after the
        // last one.
        Runnable hideRunnable = (Runnable) container;
        if (hideRunnable != null) {
            ((TextView) content).removeCallbacks(hideRunnable);
        }
        ((TextView) content).setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        ((TextView) content).postDelayed((Runnable) container, 500);
    }

    /**
     * A null bitmap only raises the error toast. Otherwise the bitmap is kept in content, handed
     * to the IO executor together with the save message string, and shown in a new ImageView sized
     * by VideoAspectHelper for the activity's aspect ratio and centred in the capture frame.
     */
    public void showCapturedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            CommonUtils.showToastResId(R.string.video_cut_error, (VideoPlayActivity) b);
        } else {
            b();
            this.content = bitmap;
            AppHelper.getIoExecutor().execute(new android.support.v4.media.g_2(this, 14, ((VideoPlayActivity) b).getString(R.string.video_save_to), bitmap));
            ImageView imageView = new ImageView((VideoPlayActivity) b);
            VideoPlayActivity activity = (VideoPlayActivity) b;
            float[] ratio = VideoAspectHelper.computeRatioSize(activity, activity.aspectRatio);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ratio[0], (int) ratio[1]);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap((Bitmap) content);
            ((FrameLayout) container).addView(imageView);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0f);
            // The slide distance is half the screen height minus 120 dp; on a 2000 px tall screen
            // at density 3 that is 1000 - 360 = 640 px downward.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0, app.util4.CommonUtils.getScreenHeight((VideoPlayActivity) b, false) / 2 - DensityUtils.dpToPx((VideoPlayActivity) b, 120.0f));
            animatorSet.setDuration(700);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            // All four animators share the 700 ms duration and accelerate curve, so the image
            // fades, shrinks to nothing and drops at the same time, starting slowly; the listener
            // is given this overlay and the image view.
            animatorSet.playTogether(alpha, scaleX, scaleY, translationY);
            animatorSet.addListener(new DetachAnimatorListener(this, imageView));
            animatorSet.start();
        }
    }

    @Override
    public void b() {
        switch (type) {
            case 0: {
                super.b();
                break;
            }
            default: {
                super.b();
                break;
            }
        }
    }

    @Override
    public void g() {
        switch (type) {
            case 0: {
                super.g();
                // Only the capture type keeps a bitmap in content, so only it clears the reference
                // after the base g runs.
                content = null;
                break;
            }
            default: {
                super.g();
                break;
            }
        }
    }
}
