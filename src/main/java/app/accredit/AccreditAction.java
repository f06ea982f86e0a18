package app.accredit;

import com.prisario.file.dialog.ActivityAccredit;

/**
 * A button of the storage access guide shown by ActivityAccredit: confirm opens the system folder
 * picker, cancel gives up and closes the guide.
 */
public final class AccreditAction implements Runnable {

    public final ActivityAccredit activity;
    public final boolean confirm;

    public AccreditAction(ActivityAccredit activity, boolean confirm) {
        this.activity = activity;
        this.confirm = confirm;
    }

    @Override
    public void run() {
        if (confirm) {
            activity.openDocumentTree();
        } else {
            activity.releaseTask();
            activity.finish();
        }
    }
}
