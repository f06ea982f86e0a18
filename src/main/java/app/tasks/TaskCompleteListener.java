package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.media4.MediaScanner;

/**
 * Told when a Play services task completes; kind 7 is the in-app review request of RateDialog:
 * the holder (AdsManager's threadPool) keeps the prepared review in target, or none when the
 * request failed.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final Object owner;
    public final int kind;

    public TaskCompleteListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        ((MediaScanner) owner).target = task.isSuccessful() ? task.getResult() : null;
    }
}
