/*
 * Transient overlay that shows a running seek amount and target time while forward or backward
 * seek steps repeat. Each showSeek call shows the overlay and adds steps to one direction's total
 * while zeroing the other. It also removes any pending hideRunnable from hideHandler and sends the
 * handler message 0. Both hiding through g and a media change clear all counters, so the next
 * sequence starts from zero.
 */
package app.video.overlay;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.event.OnEvent;
import app.hidemedia.DispatchRunnable;
import app.model2.MediaItemHolder;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;

public final class SeekRepeatOverlay extends androidx.appcompat.app.v_2 {
    public int backwardSeconds;
    public int forwardSeconds;
    public final android.support.v4.media.session.l_2 hideHandler = new android.support.v4.media.session.l_2(this, 6);
    public final DispatchRunnable hideRunnable = new DispatchRunnable(this, 6);
    public int seekPosition;
    public TextView seekStepView;
    public TextView seekTimeView;

    public SeekRepeatOverlay(VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    // Shows the overlay and adds the given number of seek steps in one direction.
    public final void showSeek(int steps, boolean forward) {
        super.b();
        this.hideHandler.removeCallbacks(this.hideRunnable);
        // The position is read again on every call, so the target time is the current position
        // plus only this call's delta, while the step label shows the total so far.
        this.seekPosition = PlayerController.getInstance().getPosition();
        // The step size in seconds comes from the fast_time array, indexed by the saved
        // fast-forward preference.
        int stepSeconds = ((VideoPlayActivity) this.b).getResources().getIntArray(R.array.fast_time)[PlayerPrefs.getInstance().getFastForwardTime()];
        if (forward) {
            // Seeking forward clears any backward total, so switching direction restarts the
            // count.
            this.backwardSeconds = 0;
            int delta = steps * stepSeconds;
            this.forwardSeconds += delta;
            this.seekStepView.setText("+" + this.forwardSeconds + "s");
            // The target is clamped to the current item's bucketId, the same value the queue shows
            // as its duration.
            this.seekTimeView.setText(CommonUtils.formatDurationShort(Math.min(delta * 1000L + this.seekPosition, PlaybackController.getInstance().getCurrentItem().bucketId)));
        } else {
            this.forwardSeconds = 0;
            int delta = steps * stepSeconds;
            this.backwardSeconds += delta;
            this.seekStepView.setText("-" + this.backwardSeconds + "s");
            // The target is clamped at 0 near the start. For example, position 4000 ms with one 10
            // s step shows 0 rather than -6000.
            this.seekTimeView.setText(CommonUtils.formatDurationShort(Math.max(0L, this.seekPosition - delta * 1000L)));
        }
        this.hideHandler.sendEmptyMessage(0);
    }

    @Override
    public final void g() {
        // Clears the counters before hiding so the next showSeek starts a fresh total.
        this.seekPosition = 0;
        this.forwardSeconds = 0;
        this.backwardSeconds = 0;
        super.g();
    }

    @Override
    public final View f() {
        View inflate = ((VideoPlayActivity) this.b).getLayoutInflater().inflate(R.layout.layout_fast_seek_overlay, null);
        this.seekTimeView = (TextView) inflate.findViewById(R.id.seekTime);
        this.seekStepView = (TextView) inflate.findViewById(R.id.seek_step);
        return inflate;
    }

    @Override
    public final Drawable i() {
        return null;
    }

    @OnEvent
    public void onMediaChanged(MediaItemHolder mediaItemHolder) {
        this.seekPosition = 0;
        this.forwardSeconds = 0;
        this.backwardSeconds = 0;
    }

    @Override
    public final void b() {
        throw null;
    }
}
