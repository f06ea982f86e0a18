/*
 * Performs the navigation chosen for one top-option button; TopOptionHolder hands it as a Runnable
 * to AppHelper.showFeaturesInterstitial. action picks the target: 0 opens the privacy file screen,
 * 1 records the current time and opens a folder video list, 2 opens the file screen, 3 opens the
 * video cleaner, and any other value opens the network screen. Every launch uses the activity held
 * by the holder's adapter.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.prisario.file.dialog.ActivityScopeAccredit;
import com.prisario.file.entity.OperationParam;
import com.prisario.music.activity.video.ActivityFile;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.PrivacyFileActivity;
import com.prisario.music.activity.clean.VideoCleanerActivity;
import com.prisario.video.activity.ActivityNetWork;
import com.lb.library.AndroidUtil;

import app.ui.misc.PlayerPrefs;

public final class ItemClickAction implements Runnable {

    public final int action;
    public final TopOptionHolder adapter;

    public ItemClickAction(TopOptionHolder holder, int action) {
        this.action = action;
        this.adapter = holder;
    }

    @Override 
    public final void run() {
        int i = this.action;
        TopOptionHolder holder = this.adapter;
        switch (i) {
            case 0:
                TopOptionAdapter adapter = holder.adapter;
                // Before Android 11 (R), or with all-files access or legacy external storage, the
                // privacy screen opens directly; otherwise the permission screen is started first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager() || Environment.isExternalStorageLegacy()) {
                    AndroidUtil.start(holder.adapter.activity, PrivacyFileActivity.class);
                    return;
                }
                Activity activity = adapter.activity;
                OperationParam operationParam = new OperationParam();
                operationParam.selected = false;
                Intent intent = new Intent(activity, ActivityScopeAccredit.class);
                intent.putExtra("key_permission_type", 0);
                intent.putExtra("key_param", operationParam);
                // Request code 111 returns the result to the activity's onActivityResult; this
                // branch does not open the privacy screen itself.
                activity.startActivityForResult(intent, 111);
                return;
            case 1:
                PlayerPrefs playerPrefs = PlayerPrefs.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                // Records when the recent-added list was last viewed; apply writes asynchronously.
                playerPrefs.prefs.edit().putLong("look_over_recent_added_time", currentTimeMillis).apply();
                Activity context1 = holder.adapter.activity;
                FolderVideoActivity.start(context1, com.bumptech.glide.c_2.D(1, context1));
                return;
            case 2:
                AndroidUtil.start(holder.adapter.activity, ActivityFile.class);
                return;
            case 3:
                AndroidUtil.start(holder.adapter.activity, VideoCleanerActivity.class);
                return;
            // Covers action 4 and any other value.
            default:
                AndroidUtil.start(holder.adapter.activity, ActivityNetWork.class);
                return;
        }
    }
}
