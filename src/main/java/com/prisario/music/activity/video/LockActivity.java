/*
 * Shows a lock screen that verifies, sets or resets the app's privacy password. Forgotten
 * passwords and first-time setup are routed through QuestionActivity. The static starters choose
 * the mode with boolean extras, which readIntentExtras copies into isReset, isResetSecurity and
 * isOther. initViews then titles the toolbar and switches LockView into that mode. LockView
 * reports back through the VerifyCompleteListener callbacks, and onForgotPassword and
 * onPasswordSaved open QuestionActivity with request codes that onActivityResult later matches.
 * Successful paths return RESULT_OK (-1), and back returns RESULT_CANCELED (0).
 */
package com.prisario.music.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import app.playback2.PlaylistUtils;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.model.lock.LockManager;
import com.prisario.music.model.lock.LockView;
import com.prisario.music.model.lock.VerifyCompleteListener;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import app.event.Subscribe;
import lib.media.app.core.play.MediaOperator;
import app.skin.Theme;
import module.media.music.util.AppPaths;
import app.util3.AppUtils;
import app.ui.misc.PlayerPrefs;

import java.util.List;

public class LockActivity
        extends BaseMediaActivity
        implements VerifyCompleteListener
{
    public LockView lockView;
    private boolean isReset;
    private boolean isResetSecurity;
    private boolean isOther;
    /**
     * Optional media from the launching intent, played only after a first-time security question
     * is saved.
     */
    private MediaItem mediaItem;
    private List<MediaItem> mediaItems;
    private CustomToolbarLayout toolbarLayout;

    public static void startResetPassword(BaseMediaActivity activity, int requestCode)
    {
        Intent intent = new Intent(activity, LockActivity.class);
        intent.putExtra("reset", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets both reset and reset_security, so a forgotten password in this mode opens question
     * setup (type 2, request 2020) instead of restarting the pattern input.
     */
    public static void startResetSecurity(BaseMediaActivity activity, int requestCode)
    {
        Intent intent = new Intent(activity, LockActivity.class);
        intent.putExtra("reset", true);
        intent.putExtra("reset_security", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the other extra is set; isReset stays false, so the toolbar shows the plain pattern
     * title.
     */
    public static void startOtherVerify(BaseMediaActivity activity, int requestCode)
    {
        Intent intent = new Intent(activity, LockActivity.class);
        intent.putExtra("other", true);
        activity.startActivityForResult(intent, requestCode);
    }

    private void finishWithSuccess()
    {
        // The result is RESULT_OK (-1) with an empty Intent rather than no data.
        setResult(-1, new Intent());
        AndroidUtil.end(this);
    }

    private void readIntentExtras()
    {
        this.isReset = getIntent().getBooleanExtra("reset", false);
        this.isResetSecurity = getIntent().getBooleanExtra("reset_security", false);
        this.isOther = getIntent().getBooleanExtra("other", false);

        this.mediaItem = ((MediaItem)getIntent().getParcelableExtra(AppPaths.KEY_MEDIA_ITEM));
        this.mediaItems = getIntent().getParcelableArrayListExtra(AppPaths.KEY_MEDIA_ITEMS);
    }

    private void initViews()
    {
        this.toolbarLayout = ((CustomToolbarLayout)findViewById(R.id.custom_toolbar_layout));
        this.toolbarLayout.setupToolbarTitle(this, getString(R.string.video_left_menu_privacy));
        if (!this.isOther) {
            // Title choice traced: a saved password without reset gives the verify title;
            // otherwise lock style 1 gives the number titles and any other style the pattern
            // titles, each split by isReset.
            this.toolbarLayout.setTitle(AppUtils.hasLockPassword() && !this.isReset ? getString(R.string.lock_pattern_title_verify) : PlayerPrefs.getInstance().getLockStyle() == 1 ? getString(this.isReset ? R.string.number_reset_pwd : R.string.lock_password_title) : getString(!this.isReset ? R.string.lock_pattern_title : R.string.pattern_reset_pwd));
        } else {
            this.toolbarLayout.setTitle(getString(!this.isReset ? R.string.lock_pattern_title : R.string.pattern_reset_pwd));
        }

        this.lockView = ((LockView)findViewById(R.id.lock_view));
        this.lockView.setOnVerifyCompleteListener(this);
        // An intent carrying both reset and other enters both modes, reset first.
        if (this.isReset) {
            this.lockView.enterResetMode();
        }
        if (this.isOther) {
            this.lockView.enterOtherMode();
        }
    }

    @Override
    public void onForgotPassword()
    {
        // Three branches: reset with security goes to question setup (type 2, request 2020), a
        // plain reset only restarts LockView input, and normal verification asks the saved
        // question (type 1).
        if (this.isReset) {
            if (this.isResetSecurity) {
                Intent intent = new Intent(this, QuestionActivity.class);
                intent.putExtra("key_operation_type", 2);
                startActivityForResult(intent, 2020);
            } else {
                this.lockView.restart();
            }
        } else {
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("key_operation_type", 1);
            startActivityForResult(intent, AppPaths.REQUEST_VERIFY_QUESTION);
        }
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState)
    {
        readIntentExtras();
        initViews();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.video_activity_lock;
    }

    @Override
    public void onPasswordSaved()
    {
        if (this.isReset) {
            ToastUtil.show(this, R.string.pwd_modify_success);
        }
        // Reset and other modes finish here; a first-time password goes on to question setup, and
        // its result is only sent from onActivityResult.
        if ((this.isReset) || (this.isOther)) {
            setResult(-1);
            LockManager.needVerify = false;
            AndroidUtil.end(this);
        } else {
            // No operation type extra is sent, so QuestionActivity falls back to type 0.
            startActivityForResult(new Intent(this, QuestionActivity.class), AppPaths.REQUEST_SET_QUESTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppPaths.REQUEST_SET_QUESTION) {
            if (resultCode == -1) {
                // On OK the single item and the list, whichever are present, are played before the
                // screen finishes with success.
                if (this.mediaItem != null) {
                    MediaOperator.play(this, PlaylistUtils.singleItemList(this.mediaItem), this.mediaItem.getMediaType(), false);
                }
                if (this.mediaItems != null) {
                    MediaOperator.play(this, this.mediaItems, this.mediaItems.get(0).getMediaType(), false);
                }
                finishWithSuccess();
                LockManager.needVerify = false;
                return;
            }
            // only a cancelled question setup goes back to the lock input
            if (resultCode != 0) {
                return;
            }
        }
        else if (requestCode == AppPaths.REQUEST_VERIFY_QUESTION && resultCode == -1) {
            // A correctly answered question turns the screen into reset mode so a new password can
            // be set; reset() here and restart() below both run.
            this.isReset = true;
            this.toolbarLayout.setTitle(getString(R.string.pattern_reset_pwd));
            this.lockView.reset();
        } else {
            // Request 2020 closes the screen whatever its result; any other unmatched result is
            // ignored.
            if (requestCode == 2020) {
                AndroidUtil.end(this);
            }
            return;
        }

        // Reached only after a cancelled question setup or after switching into reset mode.
        this.lockView.restart();
    }

    @Override
    public void onBackPressed()
    {
        // Leaving by back before a lock password exists also clears the hide and safe password
        // preferences.
        if (!AppUtils.hasLockPassword()) {
            PlayerPrefs.getInstance().setHidePassword(null);
            PlayerPrefs.getInstance().setSafePassword(null);
        }
        setResult(0);
        AndroidUtil.end(this);
    }

    @Override
    @Subscribe
    public void onThemeChanged(Theme event)
    {
        super.onThemeChanged(event);
        // postInvalidate schedules a redraw so the new colors appear.
        this.lockView.refreshColors();
        this.lockView.postInvalidate();
    }
}
