/*
 * Builds the view for a speed overlay: a rounded, nearly opaque dark box holding a speed label and
 * a Lottie animation, set further from the top in portrait than in other orientations. i supplies
 * a fully transparent drawable with 4 dp corners.
 */
package app.video.overlay;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util4.DensityUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class DoubleSpeedOverlay extends androidx.appcompat.app.v_2 {
    public LinearLayout root;
    public TextView speedText;
    public LottieAnimationView lottieView;
    public float speed;
    public Vibrator vibrator;

    public DoubleSpeedOverlay(VideoPlayActivity activity) {
        super((LayoutInflater.Factory2) activity);
    }

    @Override
    public View f() {
        View view = ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.double_speed_overlay_layout, null);
        root = (LinearLayout) view.findViewById(R.id.root);
        speedText = (TextView) view.findViewById(R.id.tv_speed);
        // The cast requires the root's parent in the inflated layout to be a LinearLayout; the
        // parameters are edited and set back so the new margin takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        boolean portrait = ((VideoPlayActivity) b).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait gets a 100 dp top margin and every other orientation 48 dp; at density 2 that
        // is 200 px versus 96 px.
        if (portrait) {
            params.topMargin = DensityUtils.dpToPx((VideoPlayActivity) b, 100.0f);
        } else {
            params.topMargin = DensityUtils.dpToPx((VideoPlayActivity) b, 48.0f);
        }
        root.setLayoutParams(params);
        View rootView = root;
        int radius = DensityUtils.dpToPx((VideoPlayActivity) b, 20.0f);
        GradientDrawable drawable = new GradientDrawable();
        // In ARGB order E6 is the alpha byte, so the dark grey box is slightly see-through.
        drawable.setColor(0xE61C1C1C);
        drawable.setCornerRadius(radius);
        rootView.setBackground(drawable);
        lottieView = (LottieAnimationView) view.findViewById(R.id.lottie);
        return view;
    }

    @Override
    public Drawable i() {
        int radius = DensityUtils.dpToPx((VideoPlayActivity) b, 4.0f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
