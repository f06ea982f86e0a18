/*
 * Lock screen for the privacy section. The title tells the user whether to verify an existing
 * lock, set a password or set a pattern, and LockView reports results back through the
 * LockActionListener callbacks. A successful unlock clears LockTimeoutTracker.unlockPending, which
 * PrivacyTabsFragment.onResume checks, and then opens PrivacyTabsFragment. Saving a new lock first
 * launches QuestionActivity for a security question. After that, onActivityResult either opens the
 * tabs or, after a reset-pattern result, switches the screen into reset mode through
 * resetPassword.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.video.QuestionActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.lock.LockView;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import app.lock.LockActionListener;
import app.lock.LockTimeoutTracker;
import app.views.LockTimer;
import app.util3.AppUtils;
import app.ui.misc.ActionRunnable;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.RequestCodes;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;

public class PrivacyLockFragment extends BaseFragment implements LockActionListener {

    public CustomToolbarLayout toolbarLayout;
    public LockView lockView;
    /**
     * Set only by an OK reset-pattern result. It makes the next onUnlockRequested report a
     * password change and open the tabs, instead of asking for a security question.
     */
    public boolean resetPassword;

    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_lock;
    }

    @Override
    public final void onViewCreated(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        toolbarLayout = rootView.findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.initToolbar((BaseActivity) activity, getString(R.string.video_left_menu_privacy));
        if (AppUtils.hasLockPassword()) {
            toolbarLayout.setTitle(getString(R.string.lock_pattern_title_verify));
        } else {
            // Style 1 picks the password title; 0 (the default) and any other value pick the
            // pattern title.
            int type = PlayerPrefs.getInstance().prefs.getInt("key_lock_sytle", 0);
            if (type == 1) {
                toolbarLayout.setTitle(getString(R.string.lock_password_title));
            } else {
                toolbarLayout.setTitle(getString(R.string.lock_pattern_title));
            }
        }
        lockView = rootView.findViewById(R.id.lock_view);
        lockView.setOnVerifyCompleteListener(this);
    }

    @Override
    public final void bindFloatingButton(CustomFloatingActionButton fab, RecyclerLocationView locationView) {
        super.bindFloatingButton(fab, locationView);
        // The floating button and the location view are both kept hidden on this screen.
        fab.setShown(false);
        locationView.setAllowShown(false);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Drops the lock view's children and calls updateLayout for the new configuration, the
        // same pair onResume runs.
        lockView.removeAllViews();
        lockView.updateLayout();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lockView.removeAllViews();
        lockView.updateLayout();
    }

    @Override
    public final void onLockRequested() {
        // Cleared before opening the tabs so that PrivacyTabsFragment.onResume does not send the
        // user straight back to this lock screen.
        LockTimeoutTracker.unlockPending = false;
        ((BaseActivity) activity).openFragment(new PrivacyTabsFragment(), false);
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        lockView.applyTheme();
        lockView.postInvalidate();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = ((BaseActivity) activity).getMenuInflater();
        inflater.inflate(R.menu.menu_fragment_privacy, menu);
        AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
        ThemeManager.getInstance().apply(appWallView);
        if (appWallView != null) {
            // The app wall view gets its ActionRunnable 300 ms after the menu is prepared, and
            // only when the menu item has an action view.
            appWallView.postDelayed(new ActionRunnable(21, this, appWallView), 300);
        }
    }

    @Override
    public final void onUnlockRequested() {
        // After a reset, success is reported to the host activity with RESULT_OK and the tabs
        // open. A first-time save instead goes on to the security question screen, whose result
        // returns to onActivityResult.
        if (resetPassword) {
            CommonUtils.showToastResId(R.string.pwd_modify_success, activity);
            ((BaseActivity) activity).setResult(Activity.RESULT_OK);
            LockTimeoutTracker.unlockPending = false;
            ((BaseActivity) activity).openFragment(new PrivacyTabsFragment(), false);
        } else {
            CommonUtils.showToastResId(R.string.pwd_save_success, activity);
            startActivityForResult(new Intent(activity, QuestionActivity.class), RequestCodes.REQUEST_QUESTION);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.REQUEST_QUESTION) {
            // When no security question exists and the user has not chosen to skip it, the saved
            // safe and hide passwords are both cleared. For example, leaving QuestionActivity
            // without answering undoes the new lock, and without RESULT_OK the user stays on this
            // screen.
            if (!AppUtils.hasSecurityQuestion()) {
                if (!PlayerPrefs.getInstance().prefs.getBoolean("QUESTION_SKIP", false)) {
                    PlayerPrefs.getInstance().setSafePassword(null);
                    PlayerPrefs.getInstance().setHidePassword(null);
                }
            }
            if (resultCode == Activity.RESULT_OK) {
                LockTimeoutTracker.unlockPending = false;
                ((BaseActivity) activity).openFragment(new PrivacyTabsFragment(), false);
            }
        }
        if (requestCode == RequestCodes.REQUEST_RESET_PATTERN && resultCode == Activity.RESULT_OK) {
            // Reset mode changes the title and resets the LockTimer and the lock input.
            // resetPassword then steers the next successful entry into the first branch of
            // onUnlockRequested.
            resetPassword = true;
            toolbarLayout.setTitle(getString(R.string.pattern_reset_pwd));
            LockTimer.getInstance().reset();
            lockView.reset();
        }
    }
}
