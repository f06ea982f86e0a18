/*
 * Click handler for the scan settings screen. Action 0 acts as back, and any other action returns
 * the selected paths to the caller and closes the screen.
 */
package app.ui4;

import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.ScanSettingActivity;

import java.util.ArrayList;

public final class ScanSettingClickListener implements View.OnClickListener {
    public final int action;
    public final ScanSettingActivity activity;

    public ScanSettingClickListener(final ScanSettingActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        final ScanSettingActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                final Intent intent = new Intent();
                // A new ArrayList copy of selectedPaths is placed in the result under the key
                // "selectPaths".
                intent.putExtra("selectPaths", new ArrayList(activity.selectedPaths));
                // -1 is the value of Activity.RESULT_OK.
                activity.setResult(-1, intent);
                activity.finish();
                break;
        }
    }
}
