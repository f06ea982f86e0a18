/*
 * One click listener class serves two buttons of ActivityHiddenFoldersAdd, chosen by type. Type 0
 * goes back, and any other type submits the selected folders to an ActionRunnable with code 4 on
 * the IO executor.
 */
package app.ui4;

import android.view.View;

import app.thread.CommonUtils;
import app.ui.misc.ActionRunnable;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;

import java.util.ArrayList;

public final class HiddenFoldersAddClickListener implements View.OnClickListener {
    public final ActivityHiddenFoldersAdd activity;
    public final int type;

    public HiddenFoldersAddClickListener(ActivityHiddenFoldersAdd activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                this.activity.onBackPressed();
                break;
            default:
                // With an empty selection only a toast is shown and no task is scheduled.
                if (this.activity.selectedFolders.isEmpty()) {
                    CommonUtils.showToastResId(R.string.nothing_selected, this.activity);
                } else {
                    // The task gets a snapshot, so later changes to selectedFolders on the UI
                    // thread don't reach the list being processed on the IO thread.
                    ArrayList copy = new ArrayList<>(this.activity.selectedFolders);
                    app.schedule.AppHelper.getIoExecutor().execute(new ActionRunnable(4, this.activity, copy));
                }
        }
    }
}
