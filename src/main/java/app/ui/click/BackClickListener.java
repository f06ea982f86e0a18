/*
 * Click listener that hands the click to the activity's back handling; action picks a switch
 * branch, but 0 and every other value both call onBackPressed.
 */
package app.ui.click;

import android.view.View;

import com.prisario.music.activity.base.BaseActivity;

public final class BackClickListener implements View.OnClickListener {

    public final int action;
    public final BaseActivity activity;

    public BackClickListener(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                activity.onBackPressed();
                return;
        }
    }
}
