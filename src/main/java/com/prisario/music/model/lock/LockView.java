package com.prisario.music.model.lock;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.QuestionActivity;

import java.util.List;

import app.lock.LockActionListener;
import app.lock.LockTimeoutTracker;
import app.media4.LockAttemptTracker;
import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.RequestCodes;
import app.views.LockTimer;
import app.views.LockTimerListener;

/**
 * The privacy lock input of LockActivity and PrivacyLockFragment: a tip line, a pattern pad or a
 * number keypad (lock style 1), and a "forgot password" link. It verifies the stored password,
 * sets a new one (entered twice), resets it, or sets the password of the other lock style. Too
 * many wrong entries start the LockTimer countdown, which updates this view.
 */
public class LockView extends LinearLayout implements LockTimerListener {
    /** Wrong entries allowed before the countdown starts. */
    private static final int MAX_ERRORS = 5;
    private static final long LOCK_OUT_SECONDS = 30L;

    /** 1 is the number lock, 0 the pattern lock. */
    public int lockMode;
    public TextView tipView;
    public NumberLockView numberView;
    public PatternLockView patternView;
    private TextView forgotView;
    private Object listener;
    private boolean resetMode;
    private boolean otherMode;
    /** In reset mode, whether the current password was entered (or the question answered). */
    private boolean oldVerified;
    /** Set when the user went to answer the security question from verify mode. */
    private boolean forgotRequested;
    /** The first entry of a new password, waiting for the confirming one. */
    private String firstInput;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        lockMode = PlayerPrefs.getInstance().getLockStyle() == 1 ? 1 : 0;
        updateLayout();
    }

    public void setOnVerifyCompleteListener(VerifyCompleteListener listener) {
        this.listener = listener;
    }

    public void setOnVerifyCompleteListener(LockActionListener listener) {
        this.listener = listener;
    }

    /** Builds the tip, the pad of the current lock mode and the link; callers remove the old children first. */
    public void updateLayout() {
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (lockMode == 1) {
            numberView = new NumberLockView(context, this);
            addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            patternView = new PatternLockView(context, this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            params.setMargins(padding, 0, padding, 0);
            addView(patternView, params);
        }

        forgotView = new TextView(context);
        forgotView.setGravity(Gravity.CENTER);
        forgotView.setPadding(padding, padding, padding, padding);
        forgotView.setText(R.string.lock_forgot_password);
        forgotView.setOnClickListener(v -> onForgotClicked());
        addView(forgotView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        refreshColors();
        showStartTip();
        // A countdown still running (also from an earlier visit) keeps this view disabled.
        if (PlayerPrefs.getInstance().prefs.getLong("key_lock_time_count_down", 0L) > 0L) {
            startLockOut();
        }
    }

    public void enterResetMode() {
        resetMode = true;
        oldVerified = !hasPassword();
        restart();
    }

    /** Sets the password of the style that has none yet; saving it also selects that style. */
    public void enterOtherMode() {
        otherMode = true;
        lockMode = TextUtils.isEmpty(PlayerPrefs.getInstance().getSafePassword()) ? 0 : 1;
        removeAllViews();
        updateLayout();
    }

    /** Back to reset mode after the security question was answered: the next entries set a new password. */
    public void reset() {
        resetMode = true;
        oldVerified = true;
        forgotRequested = false;
        restart();
    }

    /** Clears the input and starts the current step again. */
    public void restart() {
        if (forgotRequested) {
            // Returning from the security question: the password may now be set anew.
            forgotRequested = false;
            resetMode = true;
            oldVerified = true;
        }
        firstInput = null;
        clearPad();
        refreshColors();
        showStartTip();
    }

    public void applyTheme() {
        refreshColors();
    }

    public void refreshColors() {
        int textColor = android.support.v4.media.b_2.w() ? 0xFF000000 : 0xFFFFFFFF;
        int themeColor = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
        if (tipView != null) {
            tipView.setTextColor(textColor);
        }
        if (forgotView != null) {
            forgotView.setTextColor(themeColor);
        }
        if (numberView != null) {
            numberView.setTextColor(textColor);
        }
        if (patternView != null) {
            patternView.setColors(textColor, themeColor);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (numberView != null) {
            numberView.setEnabled(enabled);
        }
        if (patternView != null) {
            patternView.setEnabled(enabled);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((List<?>) LockTimer.getInstance().listener).remove(this);
    }

    /** A finished pattern or number entry. */
    public void onInputFinished(String input) {
        if (lockMode == 0 && input.length() < PatternLockView.MIN_POINTS) {
            showError(getResources().getString(R.string.lock_pattern_too_short));
            return;
        }
        if (isSetting()) {
            onNewPasswordEntered(input);
        } else if (input.equals(storedPassword())) {
            LockAttemptTracker.getInstance().resetErrorCount();
            if (resetMode) {
                oldVerified = true;
                onOldPasswordVerified();
            } else {
                onVerified();
            }
        } else {
            onWrongPassword();
        }
    }

    private boolean isSetting() {
        return otherMode || (resetMode && oldVerified) || !hasPassword();
    }

    private boolean hasPassword() {
        return !TextUtils.isEmpty(storedPassword());
    }

    private String storedPassword() {
        return lockMode == 1 ? PlayerPrefs.getInstance().getHidePassword() : PlayerPrefs.getInstance().getSafePassword();
    }

    private void onNewPasswordEntered(String input) {
        if (firstInput == null) {
            firstInput = input;
            clearPad();
            tipView.setText(R.string.safe_lock_text_02);
            return;
        }
        if (!firstInput.equals(input)) {
            firstInput = null;
            showError(getResources().getString(R.string.pwd_not_match_01));
            return;
        }
        if (lockMode == 1) {
            PlayerPrefs.getInstance().setHidePassword(input);
        } else {
            PlayerPrefs.getInstance().setSafePassword(input);
        }
        PlayerPrefs.getInstance().setLockStyle(lockMode);
        LockAttemptTracker.getInstance().resetErrorCount();
        firstInput = null;
        if (listener instanceof VerifyCompleteListener) {
            ((VerifyCompleteListener) listener).onPasswordSaved();
        } else if (listener instanceof LockActionListener) {
            ((LockActionListener) listener).onUnlockRequested();
        }
    }

    /** In reset mode the current password was right: the lock screen decides what comes next. */
    private void onOldPasswordVerified() {
        if (listener instanceof VerifyCompleteListener) {
            ((VerifyCompleteListener) listener).onForgotPassword();
        } else {
            restart();
        }
    }

    private void onVerified() {
        LockManager.locked = false;
        LockManager.needVerify = false;
        LockTimeoutTracker.unlockPending = false;
        if (listener instanceof LockActionListener) {
            ((LockActionListener) listener).onLockRequested();
            return;
        }
        Activity activity = findActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    private void onWrongPassword() {
        LockAttemptTracker tracker = LockAttemptTracker.getInstance();
        tracker.errorCount++;
        android.support.v4.media.b_2.r(PlayerPrefs.getInstance().prefs, "key_lock_verify_password_error_count", tracker.errorCount);
        int left = MAX_ERRORS - tracker.errorCount;
        if (left > 0) {
            showError(getResources().getString(R.string.pwd_not_match_02, String.valueOf(left)));
            return;
        }
        PlayerPrefs.getInstance().setLockCountDown(LOCK_OUT_SECONDS);
        PlayerPrefs.getInstance().prefs.edit().putLong("key_lock_last_exit_app_time", System.currentTimeMillis()).apply();
        startLockOut();
    }

    /** Joins the LockTimer countdown, which disables this view each second until it ends. */
    @SuppressWarnings("unchecked")
    private void startLockOut() {
        List<LockTimerListener> listeners = (List<LockTimerListener>) LockTimer.getInstance().listener;
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        setEnabled(false);
        LockTimer.getInstance().start();
    }

    private void onForgotClicked() {
        if (listener instanceof VerifyCompleteListener) {
            if (!resetMode) {
                forgotRequested = true;
            }
            ((VerifyCompleteListener) listener).onForgotPassword();
        } else if (listener instanceof Fragment) {
            Intent intent = new Intent(getContext(), QuestionActivity.class);
            intent.putExtra("key_operation_type", 1);
            ((Fragment) listener).startActivityForResult(intent, RequestCodes.REQUEST_RESET_PATTERN);
        }
    }

    private void showError(String message) {
        clearPad();
        tipView.setTextColor(0xFFFF0000);
        tipView.setText(message);
    }

    private void clearPad() {
        if (numberView != null) {
            numberView.clearInput();
        }
        if (patternView != null) {
            patternView.clearPattern();
            patternView.inputEnabled = true;
        }
    }

    private void showStartTip() {
        if (isSetting()) {
            tipView.setText(R.string.safe_lock_text_03);
        } else {
            tipView.setText(lockMode == 1 ? R.string.lock_check_password : R.string.lock_check_pattern);
        }
        // Forgetting makes sense only while a stored password is asked for.
        forgotView.setVisibility(isSetting() ? GONE : VISIBLE);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
