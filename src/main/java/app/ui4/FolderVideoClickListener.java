/*
 * Handles two clicks for the folder video screen, chosen by action. A value of 0 acts as the back
 * button, and any other value opens a MediaSetMenu for the activity's media set, anchored to the
 * clicked view.
 */
package app.ui4;

import android.view.View;

import com.prisario.music.activity.video.FolderVideoActivity;

import video.MediaSetMenu;

public final class FolderVideoClickListener implements View.OnClickListener {
    public final int action;
    public final FolderVideoActivity activity;

    public FolderVideoClickListener(FolderVideoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                MediaSetMenu setMenu = new MediaSetMenu(activity, activity.mediaSet, 3);
                setMenu.show(v);
                break;
        }
    }
}
