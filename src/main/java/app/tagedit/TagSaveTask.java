/*
 * Saves a MusicTagEditor's copy in two steps. Step 0, started through TaskExecutor, passes the
 * copy in a one-element list to a call and posts step 1 to the UI thread. Step 1 hands the edited
 * item and a callback to PlaybackController.playItem, shows a success toast and finishes the
 * activity.
 */
package app.tagedit;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import app.playback.PlaybackController;
import app.playback2.PlayerManager;

import app.callback.ActionCallback;

import app.thread.CommonUtils;

// Saves the tags of a MusicTagEditor in two steps
public final class TagSaveTask implements Runnable {
    public final int step;
    public final MusicTagEditor owner;

    public TagSaveTask(MusicTagEditor owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: // Background step, then continues on the UI thread
                {
                    MusicTagEditor ed = owner;
                    com.bumptech.glide.e_2.x0(app.util4.CommonUtils.newSingletonList(ed.edited));

                    TagSaveTask nextStep = new TagSaveTask(ed, 1);
                    // The toast and finish touch the activity's UI, so they are posted with
                    // runOnUiThread instead of running in the current step.
                    ed.activity.runOnUiThread(nextStep);
                    return;
                }
            default: // UI step: report success and close the editor
                {
                    MusicTagEditor ed = owner;
                    PlaybackController.getInstance();
                    ActionCallback cb = new ActionCallback(ed, 18);
                    PlaybackController.playItem(ed.edited, cb);

                    PlayerManager.getInstance();
                    PlayerManager.reportStatus();

                    BActivity act = ed.activity;
                    CommonUtils.showToastResId(R.string.audio_editor_succeed, act);
                    act.finish();
                    return;
                }
        }
    }
}
