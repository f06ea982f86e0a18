/*
 * Runs the launch splash in a fixed order: privacy policy consent, then the storage permission
 * request, then either first-run setup or intent handling, and last the move to MainActivity or
 * the video player. bindView records the start time and either shows the policy or goes straight
 * to checkPermissions. Every grant path ends in onPermissionsGranted. On first setup, a worker
 * thread either scans all media or loads the cache, and then handles the launch intent. The type
 * of the MediaScanEvent picks the exit. Type 0 waits out the rest of a 1500 ms splash through
 * splashHandler. Type 1 opens the player or the main screen. Type 2 shows a toast and opens the
 * main screen.
 */
package com.prisario.music.activity.music;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.elift.hdplayer.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.privacy.PrivacyCallback;
import com.prisario.privacy.PrivacyConfig;
import com.prisario.privacy.PrivacyPolicy;
import com.lb.library.AndroidUtil;
import com.lb.library.AppPrefs;
import com.lb.library.ToastUtil;
import com.lb.library.permission.PermissionDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import app.event.Subscriber;
import app.skin.ThemeManager;

import core.media.player.data.loader.MediaIntentHandler;
import core.media.player.data.loader.MediaScanner;
import core.media.player.event.scan.MediaScanEvent;
import core.media.player.util.MediaItemUtil;
import core.media.player.util.Settings;
import core.media.player.util.SystemUi;
import core.media.video.util.LockHelper;
import core.media.video.util.VideoEditState;

import java.util.Arrays;
import java.util.List;

import permission.PermissionCallbacks;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseMediaActivity implements PermissionCallbacks {
    /**
     * Both storage permissions are needed, and every check below tests the full pair.
     */
    private static final String[] permissions = new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
    private boolean backEnabled = true;
    /**
     * Bound to the looper of the thread that builds the activity. Message 11 is the splash
     * timeout. goToMain and onRelease drop pending messages, so the timeout cannot fire after the
     * screen is left.
     */
    private Handler splashHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                onSplashTimeout();
            }
        }
    };
    /**
     * The elapsedRealtime value taken at bindView, used to keep the splash up for at least 1500
     * ms.
     */
    private long startTime;

    private void checkPermissions() {
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            // Request code 12306 is reused by the settings dialog, and both result callbacks check
            // for it.
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 12306, permissions);
            builder.setDialogBuilder(LockHelper.createDialogBuilder(this));
            PermissionRequest request = builder.build();
            PermissionUtil.requestPermissions(request);
        } else {
            onPermissionsGranted();
        }
        // These two calls run whether the permissions were already held or not, after the request
        // or grant path has started.
        FirebaseAnalytics.getInstance(this);
        VideoEditState.init(getApplicationContext());
    }

    private void handleIntent(Intent intent) {
        MediaIntentHandler.handle(getApplicationContext(), intent);
    }

    private void startInitTask() {
        new Thread() {
            @Override
            public void run() {
                // A pending full scan runs once and then clears its flag. Otherwise the cached
                // media list is loaded. The intent is handled on this worker thread only after one
                // of the two finishes.
                boolean scanAll = Settings.getInstance().isNeedScan();
                if (scanAll) {
                    MediaScanner.getInstance().scanAll(getApplicationContext());
                    Settings.getInstance().setNeedScan(false);
                }
                if (!scanAll) {
                    MediaScanner.getInstance().loadCache();
                }
                handleIntent(getIntent());
            }
        }.start();
    }

    private void goToMain() {
        // Drops any queued timeout so that a second message cannot start MainActivity again.
        splashHandler.removeCallbacksAndMessages(null);
        AndroidUtil.start(this, MainActivity.class);
        AndroidUtil.end(this);
    }

    private void onSplashTimeout() {
        // goToMain runs as the Runnable passed to VideoEditState.checkAndRun, not straight from
        // the timeout.
        VideoEditState.checkAndRun(this, new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Two early exits end the activity before any content is set, and both return true. The
        // first is a launch with start_for_provider set. The second is a launch that is not the
        // task root, comes after setup is done and carries no media intent; it goes to
        // MainActivity instead.
        if (getIntent() != null && getIntent().getBooleanExtra("start_for_provider", false)) {
            AndroidUtil.end(this);
            return true;
        }
        if (!isTaskRoot() && AppPrefs.getInstance().isSetupDone() && !MediaItemUtil.isMediaIntent(getIntent())) {
            AndroidUtil.start(this, MainActivity.class);
            finish();
            return true;
        }
        // The window is prepared before the content view is set.
        SystemUi.prepareWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        VideoEditState.handleIntent(getIntent());
        startTime = SystemClock.elapsedRealtime();
        // checkPermissions runs only once the policy is agreed to, or at once when the policy need
        // not be shown.
        if (PrivacyPolicy.isNeedShow(this)) {
            PrivacyPolicy.show(this, (ViewGroup) findViewById(R.id.layout_privacy_policy), true, ThemeManager.getInstance().getCurrentTheme().getPrimaryColor(), new PrivacyCallback() {
                @Override
                public PrivacyConfig getConfig() {
                    PrivacyConfig config = new PrivacyConfig();
                    config.setFileName("AppPrivacy.txt");
                    config.setUrl("https://policy.example/AppPrivacy.txt");
                    return config;
                }

                @Override
                public void onAgreed() {
                    checkPermissions();
                }
            });
        } else {
            checkPermissions();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void onPermissionsGranted() {
        // On the first grant, VideoEditState data is seeded and setup is marked done before the
        // scan thread starts; that thread then handles the intent. On later grants, the intent is
        // handled here on the main thread.
        if (!AppPrefs.getInstance().isSetupDone()) {
            VideoEditState.initData(getApplicationContext());
            AppPrefs.getInstance().setSetupDone(true);
            startInitTask();
        } else {
            handleIntent(getIntent());
        }
    }

    public void showPermissionSettings(int requestCode, List<String> perms) {
        PermissionDialog.Builder builder = new PermissionDialog.Builder(this);
        builder.setDialogBuilder(LockHelper.createDialogBuilder(this));
        // Using the same code, 12306, lets onActivityResult recheck the permissions when the user
        // returns from the dialog.
        builder.setRequestCode(12306);
        builder.build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        onPermissionsGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        // A denial callback may still find both permissions held. In that case it is treated as a
        // grant.
        if (PermissionUtil.hasPermissions(this, permissions)) {
            onPermissionsGranted();
        } else {
            showPermissionSettings(requestCode, perms);
        }
    }

    /**
     * The answer to the request of checkPermissions: granted only when all of them are held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode == 12306) {
            if (PermissionUtil.hasPermissions(this, permissions)) {
                onPermissionsGranted();
            } else {
                // The perms array is wrapped as a List to reach the denial path, which rechecks
                // the permissions and otherwise opens the settings dialog.
                onPermissionsDenied(requestCode, Arrays.asList(perms));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12306) {
            // On return from settings, the activity simply finishes unless both permissions are
            // now held.
            if (PermissionUtil.hasPermissions(WelcomeActivity.this, permissions)) {
                onPermissionsGranted();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Subscriber
    public void onIntentResult(MediaScanEvent event) {
        switch (event.getType()) {
            case 0:
                // Pads the splash to 1500 ms counted from bindView. An event 400 ms in waits 1100
                // ms. An event at 2000 ms gives -500, which is clamped to 0, so the timeout is
                // posted at once.
                long duration = 1500L - (SystemClock.elapsedRealtime() - startTime);
                splashHandler.sendEmptyMessageDelayed(11, Math.max(0L, duration));
                break;
            case 2:
                ToastUtil.show(getApplicationContext(), R.string.music_not_scanned);
                AndroidUtil.start(this, MainActivity.class);
                AndroidUtil.end(this);
                break;
            case 1:
                // A type 1 event opens the player for a video item and MainActivity for anything
                // else. Either way the splash ends.
                if (event.getMediaItem().isVideo()) {
                    VideoPlayActivity.launch(this);
                } else {
                    AndroidUtil.start(this, MainActivity.class);
                }
                AndroidUtil.end(this);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that reaches the running splash is handled the same way as the launch
        // intent.
        handleIntent(intent);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        splashHandler.removeCallbacksAndMessages(null);
    }
}
