/*
 * Serves two clicks on the lyric search screen, chosen by action. A value of 0 closes the
 * activity, and any other value keeps it open but takes its search view out of the layout.
 */
package app.ui4;

import android.view.View;

import com.prisario.music.activity.ActivityLrcNetSearch;

public final class LrcSearchClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityLrcNetSearch activity;

    public LrcSearchClickListener(ActivityLrcNetSearch activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:

                // Hide the search view
                activity.searchView.setVisibility(View.GONE);
                break;
        }
    }
}
