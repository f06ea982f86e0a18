package app.audio.frame;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the hold-to-repeat buttons (player rewind and fast forward, lyric offset,
 * audio editor steps): the press reports repeat 1 at once, and while the finger stays down it
 * reports 2, 3, ... every 300 ms after a first wait of 500 ms. Release or cancel stops it.
 */
public final class RepeatTouchListener implements View.OnTouchListener {
    public static final long FIRST_DELAY = 500L;
    public static final long REPEAT_DELAY = 300L;

    public final PlaybackCallback callback;
    public View pressedView;
    public int repeat;
    public final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            View view = pressedView;
            if (view != null) {
                repeat++;
                callback.onSeekRepeat(repeat, view);
                view.postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    public RepeatTouchListener(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.removeCallbacks(repeatTask);
                pressedView = view;
                view.setPressed(true);
                repeat = 1;
                callback.onSeekRepeat(repeat, view);
                view.postDelayed(repeatTask, FIRST_DELAY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(repeatTask);
                view.setPressed(false);
                pressedView = null;
                repeat = 0;
                return true;
            default:
                return true;
        }
    }
}
