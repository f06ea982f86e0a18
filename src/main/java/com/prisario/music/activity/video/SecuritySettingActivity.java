/*
 * Lets the user choose the lock style (pattern or number) and when the lock engages (immediately,
 * later, or on leave). Each choice is stored in PlayerPrefs, and refreshLockState then redraws the
 * selected icons. Password and security resets go through LockActivity under request code 2020, as
 * does picking a style whose password is empty, and an OK result redraws the state. On resume, a
 * pending unlock starts LockActivity with REQUEST_LOCK, and cancelling it closes this screen with
 * RESULT_CANCELED.
 */
package com.prisario.music.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;

import app.lock.LockTimeoutTracker;
import app.ui.misc.PlayerPrefs;

import module.media.music.util.AppPaths;
import module.media.player.lock.LockType;

public class SecuritySettingActivity extends BaseMediaActivity implements View.OnClickListener {

    private ImageView patternLockIcon;
    private ImageView numberLockIcon;
    private ImageView lockImmediatelyIcon;
    private ImageView lockLaterIcon;
    private ImageView lockLeaveIcon;
    private TextView changeSecurityText;

    /**
     * Copies the stored settings into the icons' selected states. It runs after every change made
     * here and after each OK result from LockActivity.
     */
    private void refreshLockState() {
        // Lock style 1 is the number lock, otherwise the pattern lock
        if (PlayerPrefs.getInstance().getLockStyle() == 1) {
            numberLockIcon.setSelected(true);
            patternLockIcon.setSelected(false);
        } else {
            numberLockIcon.setSelected(false);
            patternLockIcon.setSelected(true);
        }
        // An unset lock timing is saved as immediately, so the first visit both shows and stores
        // that default.
        if (PlayerPrefs.getInstance().isLockImmediatelyUnset()) {
            PlayerPrefs.getInstance().setLockImmediately(LockType.TYPE_IMMEDIATELY.getValue());
        }
        // Any stored value other than immediately or after selects the leave option.
        if (PlayerPrefs.getInstance().getLockImmediately() == LockType.TYPE_IMMEDIATELY.getValue()) {
            lockImmediatelyIcon.setSelected(true);
            lockLaterIcon.setSelected(false);
            lockLeaveIcon.setSelected(false);
        } else if (PlayerPrefs.getInstance().getLockImmediately() == LockType.TYPE_AFTER.getValue()) {
            lockImmediatelyIcon.setSelected(false);
            lockLaterIcon.setSelected(true);
            lockLeaveIcon.setSelected(false);
        } else {
            lockImmediatelyIcon.setSelected(false);
            lockLaterIcon.setSelected(false);
            lockLeaveIcon.setSelected(true);
        }
        changeSecurityText.setText(R.string.reset_secrecy);
    }


    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // Leaving by the toolbar arrow, like leaving by back, reports RESULT_OK to the caller.
        customToolbarLayout.setupToolbar(this, getString(R.string.security_settings), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                AndroidUtil.end(SecuritySettingActivity.this);
            }
        });
        findViewById(R.id.pattern_lock_style_layout).setOnClickListener(this);
        patternLockIcon = findViewById(R.id.pattern_lock_style_icon);
        findViewById(R.id.number_lock_style_layout).setOnClickListener(this);
        numberLockIcon = findViewById(R.id.number_lock_style_icon);
        findViewById(R.id.lock_immediately_layout).setOnClickListener(this);
        lockImmediatelyIcon = findViewById(R.id.lock_immediately_icon);
        findViewById(R.id.lock_later_layout).setOnClickListener(this);
        lockLaterIcon = findViewById(R.id.lock_later_icon);
        findViewById(R.id.change_security_layout).setOnClickListener(this);
        lockLeaveIcon = findViewById(R.id.lock_leave_icon);
        findViewById(R.id.lock_leave_layout).setOnClickListener(this);
        findViewById(R.id.lock_later_layout).setOnClickListener(this);
        changeSecurityText = findViewById(R.id.change_security_text);
        findViewById(R.id.change_password_layout).setOnClickListener(this);
        // Draws the first state only once all icons have been found, since refreshLockState uses
        // each of them.
        refreshLockState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_security_settings;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2020 is the request code for every LockActivity launch from onClick. Only an OK result
        // redraws; a cancel leaves the icons as they were.
        if (requestCode == 2020) {
            if (resultCode == RESULT_OK) {
                refreshLockState();
            }
        }
        // If the unlock screen started in onResume is cancelled, this screen closes and passes
        // RESULT_CANCELED on to its caller.
        if (requestCode == AppPaths.REQUEST_LOCK && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_layout:
                LockActivity.startResetPassword(this, 2020);
                break;
            case R.id.change_security_layout:
                LockActivity.startResetSecurity(this, 2020);
                break;
            case R.id.lock_immediately_layout:
                // Each timing option writes only when it differs from the stored value, then
                // redraws.
                if (PlayerPrefs.getInstance().getLockImmediately() != LockType.TYPE_IMMEDIATELY.getValue()) {
                    PlayerPrefs.getInstance().setLockImmediately(LockType.TYPE_IMMEDIATELY.getValue());
                    refreshLockState();
                }
                break;
            case R.id.lock_later_layout:
                if (PlayerPrefs.getInstance().getLockImmediately() != LockType.TYPE_AFTER.getValue()) {
                    PlayerPrefs.getInstance().setLockImmediately(LockType.TYPE_AFTER.getValue());
                    refreshLockState();
                }
                break;
            case R.id.lock_leave_layout:
                if (PlayerPrefs.getInstance().getLockImmediately() != LockType.TYPE_LEAVE.getValue()) {
                    PlayerPrefs.getInstance().setLockImmediately(LockType.TYPE_LEAVE.getValue());
                    refreshLockState();
                }
                break;
            case R.id.pattern_lock_style_layout:
                // The pattern style needs a stored safe password. Without one, LockActivity
                // verification starts, and the style is not changed here.
                if (TextUtils.isEmpty(PlayerPrefs.getInstance().getSafePassword())) {
                    LockActivity.startOtherVerify(this, 2020);
                } else {
                    PlayerPrefs.getInstance().setLockStyle(0);
                    refreshLockState();
                }
                break;
            case R.id.number_lock_style_layout:
                // The number style checks the hide password the same way and sets style 1 when one
                // exists.
                if (TextUtils.isEmpty(PlayerPrefs.getInstance().getHidePassword())) {
                    LockActivity.startOtherVerify(this, 2020);
                } else {
                    PlayerPrefs.getInstance().setLockStyle(1);
                    refreshLockState();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While LockTimeoutTracker reports an unlock pending, each resume opens LockActivity with
        // REQUEST_LOCK.
        boolean locked = LockTimeoutTracker.unlockPending;
        if (locked) {
            Intent intent = new Intent(this, LockActivity.class);
            startActivityForResult(intent, AppPaths.REQUEST_LOCK);
        }
    }
}
