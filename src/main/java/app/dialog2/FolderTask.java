/*
 * Runnable that VideoMoreDialog runs on the IO executor: it gathers the items that e_2.d0 returns
 * for each of the dialog's media sets and then, by mode, either opens VideoPlayListActivity with
 * them (mode 0) or posts them in a TaskRunnable with code 13 (any other mode, used for share).
 */
package app.dialog2;

import com.prisario.music.activity.video.VideoPlayListActivity;

import app.util2.MultiTargetHandler;
import app.video.ui.TaskRunnable;

import java.util.ArrayList;

public final class FolderTask implements Runnable {
    public final int mode;
    public final VideoMoreDialog dialog;


    public FolderTask(VideoMoreDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ArrayList items;
        switch (this.mode) {
            case 0:
                items = new ArrayList();
                // dialog.mediaSets must be non-null here, and it is only filled when the dialog's
                // readArguments ran.
                for (int i = 0; i < this.dialog.mediaSets.size(); i++) {
                    items.addAll(com.bumptech.glide.e_2.d0(1, this.dialog.mediaSets.get(i), true));
                }
                VideoPlayListActivity.startWithItems(this.dialog.activity, items);
                break;
            default:
                items = new ArrayList();
                for (int i = 0; i < this.dialog.mediaSets.size(); i++) {
                    items.addAll(com.bumptech.glide.e_2.d0(1, this.dialog.mediaSets.get(i), true));
                }
                MultiTargetHandler.getInstance().post2(new TaskRunnable(13, this, items));
        }
    }
}
