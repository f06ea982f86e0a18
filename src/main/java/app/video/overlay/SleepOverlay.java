/*
 * Shows the sleep layout with a solid black drawable returned from i(), and registers this object
 * as the click listener of the whole inflated root.
 */
package app.video.overlay;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.v_2;

import app.thread.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;
import android.graphics.Color;

public final class SleepOverlay extends v_2 implements View.OnClickListener {
    public SleepOverlay(VideoPlayActivity videoPlayActivity) {
        super((LayoutInflater.Factory2) videoPlayActivity);
    }

    @Override
    public final boolean u() {
        return false;
    }

    @Override
    public final Drawable i() {
        return new ColorDrawable(Color.BLACK);
    }

    @Override
    public final View f() {
        View inflate = ((VideoPlayActivity) this.b).getLayoutInflater().inflate(R.layout.layout_video_overlay_sleep, null);
        // Listening on the root makes every tap on the layout reach this listener.
        inflate.setOnClickListener(this);
        return inflate;
    }

    @Override
    public final void g() {
        // The sleep_close toast appears only when v() holds at this point, and always before the
        // superclass's g() runs.
        if (v()) {
            CommonUtils.showToastResId(R.string.sleep_close, (VideoPlayActivity) this.b);
        }
        super.g();
    }
}
