package update;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Waits for the answer of an in-app update check (UpdateManager): told Play's update info, or
 * null when Play could not answer.
 */
public interface Callback {
    void onUpdateInfo(AppUpdateInfo info);
}
