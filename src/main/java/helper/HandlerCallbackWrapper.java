package helper;

import android.os.Handler;
import android.os.Message;

/**
 * Wraps the callback of ActivityThread's main handler (AppUtils.installHandlerHook): the message
 * goes to the original callback first, and one that throws while handling it is swallowed
 * instead of crashing the process, so the handler then handles the message itself.
 */
public final class HandlerCallbackWrapper implements Handler.Callback {
    public final Handler.Callback original;

    public HandlerCallbackWrapper(Handler.Callback original) {
        this.original = original;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (original == null) {
            return false;
        }
        try {
            return original.handleMessage(msg);
        } catch (Throwable e) {
            return false;
        }
    }
}
