package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.ui4.KeyCallbackHolder;

/**
 * A root layout that offers key events to a given callback (e.g. the screen's fragment container)
 * before its own children get them.
 */
public class KeyCallbackLayout extends FrameLayout {
    public KeyCallbackHolder keyCallback;

    public KeyCallbackLayout(Context context) {
        super(context);
    }

    public KeyCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyCallback(KeyCallbackHolder keyCallback) {
        this.keyCallback = keyCallback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KeyCallbackHolder holder = this.keyCallback;
        if (holder != null && holder.callback != null && event.dispatch(holder.callback, getKeyDispatcherState(), this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
