/*
 * Handler whose behaviour depends on which constructor built it. In mode 0, message codes 0, 1 and
 * 2 become play/pause, next and previous calls on PlaybackController. In mode 1, a PostedTask in
 * msg.obj has its runnable posted to the task's own handler, or run in place when that handler is
 * null.
 */
package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.playback.PlaybackController;

import app.task.PostedTask;

import app.util2.LogUtil;

public final class MessageHandler extends Handler {

    /**
     * 0 from the no-argument and int constructors, 1 from the Looper constructor; handleMessage
     * treats any value other than 0 as task mode.
     */
    public int mode;

    public MessageHandler() {
        super();
        mode = 0;
    }

    public MessageHandler(Looper looper) {
        super(looper);
        mode = 1;
    }

    /**
     * The argument is unused, so this is the same as the no-argument constructor.
     */
    public MessageHandler(int ignored) {
        this();
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
            // Codes other than 0, 1 and 2 are ignored.
            case 0: {
                if (msg.what == 0) {
                    PlaybackController.getInstance().togglePlayPause();
                } else if (1 == msg.what) {
                    PlaybackController.getInstance().moveToNext(false);
                } else if (2 == msg.what) {
                    PlaybackController.getInstance().moveToPrevious();
                }
                break;
            }
            default: {
                Object obj = msg.obj;
                // Messages whose obj is not a PostedTask are dropped, and an exception from the
                // task is caught and ignored.
                if (obj instanceof PostedTask) {
                    PostedTask executor = (PostedTask) obj;
                    try {
                        Handler mHandler = executor.handler;
                        Runnable runnable = executor.runnable;
                        if (mHandler != null) {
                            mHandler.post(runnable);
                        } else {
                            runnable.run();
                        }
                    } catch (Exception e) {
                        // failures of posted tasks are ignored
                        if (LogUtil.inCompany) {
                        }
                    }
                }
            }
            break;
        }
    }

}
