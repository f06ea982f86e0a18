package runnable;

import android.graphics.Bitmap;
import android.support.v4.media.g_2;
import android.widget.ImageView;

import app.thread.CommonUtils;
import app.video.overlay.CaptureZoomOverlay;

import com.prisario.music.activity.video.VideoPlayActivity;

/**
 * The UI-thread step of a background g_2 task: kind 14 shows the extracted cover frame in the
 * task's image view, kind 17 tells where the video screenshot is saved.
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final g_2 task;
    public final Object value;

    public UiRunnable(int kind, g_2 task, Object value) {
        this.kind = kind;
        this.task = task;
        this.value = value;
    }

    @Override
    public final void run() {
        if (this.kind == 14) {
            ((ImageView) this.task.extra).setImageBitmap((Bitmap) this.value);
            return;
        }
        // The task's target holds the "Saved to " text, followed here by the file path.
        VideoPlayActivity activity = (VideoPlayActivity) ((CaptureZoomOverlay) this.task.owner).b;
        CommonUtils.showToastSafe(activity, 0, ((String) this.task.target) + this.value);
    }
}
