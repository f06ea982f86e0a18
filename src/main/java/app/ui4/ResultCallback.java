/*
 * Reacts to a count and a list passed to E, with behavior set by its type. For type 0 it closes
 * all open dialogs and, when the count is positive, calls PlayerManager.reportStatus. For other
 * types, when the count is positive, it reads the lyric file path from the target listener. It
 * then queues a task on TaskExecutor carrying that path and a UiActionTask built around this
 * object.
 */
package app.ui4;

import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.entity.LyricFile;

import app.playback2.PlayerManager;
import app.util2.LogUtil;
import app.video.ui.UiActionTask;
import dialog2.BaseDialog;
import app.task.TaskExecutor;

import java.util.List;

/**
 * The type picks the target's class. Type 0 expects an ActivityDeletedMusic. Any other type
 * expects the MultiActionClickListener whose secondArg is a LyricFile.
 */
public final class ResultCallback extends com.bumptech.glide.d_2 {
    public final int type;
    public final Object target;

    public ResultCallback(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void E(int i, List list) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ActivityDeletedMusic music = (ActivityDeletedMusic) target;
                BaseDialog.dismissAll();
                // A count of zero or less skips the status report, but the dialogs are still
                // dismissed.
                if (i > 0) {
                    boolean companyFlag = LogUtil.inCompany;
                    PlayerManager.getInstance();
                    PlayerManager.reportStatus();
                }
                return;
            default:
                boolean inCompany = LogUtil.inCompany;
                // With a count of zero or less nothing is queued.
                if (i > 0) {
                    String path = ((LyricFile) ((MultiActionClickListener) target).secondArg).path;
                    TaskExecutor.execute(new android.support.v4.media.g_2(path, null, new UiActionTask(this, 23), 26));
                }
        }
    }
}
