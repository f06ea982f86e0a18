package update;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Receives the app update information read from the Play store (null when none came back).
 */
public interface Callback {
    void onUpdateInfo(AppUpdateInfo info);
}
