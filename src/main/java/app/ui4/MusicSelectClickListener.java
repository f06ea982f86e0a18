/*
 * Click handler for the music selection screen. Action 0 acts as back, and any other action
 * submits the selection. For the media set with id -14, the work goes to a DispatchRunnable with
 * code 4 on the IO executor. For any other set, the selected items are copied into a new list, a
 * loading dialog is shown, and an AddSongsThread is started with that copy.
 */
package app.ui4;

import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityMusicSelect;

import java.util.ArrayList;

import app.schedule.AppHelper;
import app.progress.ProgressDialog;

public final class MusicSelectClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityMusicSelect activity;

    public MusicSelectClickListener(final ActivityMusicSelect activityMusicSelect, final int action) {
        this.action = action;
        this.activity = activityMusicSelect;
    }

    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final ActivityMusicSelect activityMusicSelect = this.activity;
        switch (action) {
            case 0:
                activityMusicSelect.onBackPressed();
                break;
            default:
                if (activityMusicSelect.mediaSet.mediaSetId == -14) {
                    AppHelper.getIoExecutor().execute(new DispatchRunnable(activityMusicSelect, 4));
                }
                else {
                    // The thread gets its own copy, so later changes to selectedItems do not alter
                    // the list it works on.
                    final ArrayList list = new ArrayList(activityMusicSelect.selectedItems);
                    ProgressDialog.showMessage(activityMusicSelect, activityMusicSelect.getString(R.string.common_loading));
                    new com.facebook.ads.internal.dynamicloading.AddSongsThread(activityMusicSelect, list).start();
                }
                break;
        }
    }
}
