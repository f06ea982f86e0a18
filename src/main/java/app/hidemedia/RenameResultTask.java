/*
 * Reports the result of a rename. On a positive count it queues DispatchRunnable kind 29 with this
 * object on the IO executor and then shows a success toast; otherwise it shows an error toast. E
 * itself reads only the context; the other fields are kept on the object passed to that runnable.
 */
package app.hidemedia;

import android.content.Context;

import androidx.activity.DispatchRunnable;

import com.bumptech.glide.d_2;
import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import app.schedule.AppHelper;
import app.thread.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class RenameResultTask extends d_2 {
    public final List items;
    public final String path;
    public final String newName;
    public final List selected;
    public final Context context;

    public RenameResultTask(ArrayList items, String path, String newName, List selected, BActivity activity) {
        this.items = items;
        this.path = path;
        this.newName = newName;
        this.selected = selected;
        this.context = activity;
    }

    @Override
    public void E(int i, List list) {
        Context context = this.context;
        if (i > 0) {
            // This DispatchRunnable is the androidx.activity class imported above, not the one in
            // this package, so kind 29 belongs to that class.
            DispatchRunnable task = new DispatchRunnable(this, 29);
            AppHelper.getIoExecutor().execute(task);
            CommonUtils.showToastResId(R.string.rename_success, context);
        } else {
            CommonUtils.showToastResId(R.string.rename_error, context);
        }
    }
}
