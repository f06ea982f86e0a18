/*
 * Drives a video-frame preview popup hosted by a VideoOverlayView. f() inflates the frame layout
 * and caches its image, text, progress, box and indicator views, and a() re-parents the root into
 * the overlay's thumb view parent. b() records the player position in savedPosition and lifts the
 * thumb parent to the front with a 2 dp elevation. g() sets that elevation back to 0 and clears
 * savedPosition to 0, so the fields hold values only between b() and g().
 */
package app.video.overlay;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.v_2;
import androidx.appcompat.widget.AppCompatImageView;

import app.playback2.PlayerController;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class ThumbnailPopup extends v_2 {
    public AppCompatImageView indicator;
    public final VideoOverlayView overlay;
    public int savedPosition;
    public boolean showThumb = true;
    public RelativeLayout thumbBox;
    public ImageView thumbImage;
    public ProgressBar thumbProgress;
    public View thumbRoot;
    public TextView thumbText;

    public ThumbnailPopup(VideoPlayActivity videoPlayActivity, VideoOverlayView videoOverlayView) {
        super((LayoutInflater.Factory2) videoPlayActivity);
        this.overlay = videoOverlayView;
    }

    @Override
    public final void a() {
        ViewGroup thumbViewParent = this.overlay.getThumbViewParent();
        // The popup lives in the thumb view parent, not over the activity's content.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // A View can have only one parent, so the block above detaches rootView first; adding it
        // again without that throws IllegalStateException. Index getChildCount() appends it last,
        // drawing it above the parent's other children.
        thumbViewParent.addView(rootView, thumbViewParent.getChildCount());
    }

    @Override
    public final void b() {
        super.b();
        // savedPosition keeps this value until g() resets it to 0.
        int position = PlayerController.getInstance().getPosition();
        this.savedPosition = position;
        ViewGroup thumbViewParent = this.overlay.getThumbViewParent();
        if (thumbViewParent != null) {
            thumbViewParent.bringToFront();
            // Elevation also raises drawing order among siblings; g() puts it back to 0.
            thumbViewParent.setElevation(DensityUtils.dpToPx((VideoPlayActivity) this.b, 2.0f));
        }
    }

    @Override
    public final View f() {
        View inflate = ((VideoPlayActivity) this.b).getLayoutInflater().inflate(R.layout.video_frame_pop, null);
        this.thumbRoot = inflate;
        this.thumbImage = (ImageView) inflate.findViewById(R.id.video_frame_image);
        this.thumbText = (TextView) this.thumbRoot.findViewById(R.id.video_frame_text);
        this.thumbProgress = (ProgressBar) this.thumbRoot.findViewById(R.id.video_frame_progress);
        LinearLayout thumbLayout = (LinearLayout) this.thumbRoot.findViewById(R.id.ll_thumb);
        this.thumbBox = (RelativeLayout) this.thumbRoot.findViewById(R.id.rl_thumb);
        AppCompatImageView appCompatImageView = (AppCompatImageView) this.thumbRoot.findViewById(R.id.indicatie);
        this.indicator = appCompatImageView;
        // LightingColorFilter multiplies each color channel by black_90 and adds 1.
        appCompatImageView.setColorFilter(new LightingColorFilter(((VideoPlayActivity) this.b).getResources().getColor(R.color.black_90), 1));
        return this.thumbRoot;
    }

    @Override
    public final int p() {
        return -2;
    }

    @Override
    public final Drawable i() {
        return null;
    }

    @Override
    public final int t() {
        return -2;
    }

    @Override
    public final void g() {
        super.g();
        ViewGroup thumbViewParent = this.overlay.getThumbViewParent();
        if (thumbViewParent != null) {
            thumbViewParent.setElevation(0.0f);
        }
        this.savedPosition = 0;
    }
}
