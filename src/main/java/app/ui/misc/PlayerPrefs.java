/*
 * Wraps one private SharedPreferences file with typed getters and setters for player, lock and
 * privacy settings, created once per process through getInstance. Creating the instance also
 * migrates legacy keys: an old password and lock style are copied to their current keys and every
 * listed legacy key is removed, so the copy only happens while old keys exist. Getters supply
 * fixed defaults when a key is absent. Setters write with apply(), which updates the in-memory
 * values at once and saves to disk in the background.
 */
package app.ui.misc;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.ActivityLifecycleTracker;

public final class PlayerPrefs {
    /**
     * Keys the constructor deletes after migration; values are carried over only from the first
     * two, while key_video_sort is simply removed.
     */
    public static final String[] legacyKeys = {"key_safe_password_num", "key_lock_style_value", "key_video_sort"};

    public final SharedPreferences prefs;
    public static PlayerPrefs instance;

    public PlayerPrefs() {
        Context context = ActivityLifecycleTracker.getInstance().getApplication();
        prefs = context.getSharedPreferences("videoplayer_preference", Context.MODE_PRIVATE);

        // carry values over from legacy keys, then drop those keys
        boolean hasOldPassword = prefs.contains("key_safe_password_num") &&
                prefs.getString("key_safe_password_num", null) != null;
        // The old password is copied only when the key exists with a non-null value, and goes to
        // key_hide_password through setHidePassword.
        if (hasOldPassword)
            setHidePassword(prefs.getString("key_safe_password_num", null));

        // The old lock style is read with default 0 and stored under key_lock_sytle through
        // setLockStyle, before the removal loop deletes the old key.
        if (prefs.contains("key_lock_style_value"))
            setLockStyle(prefs.getInt("key_lock_style_value", 0));

        // One editor collects every removal and is applied once, and only when at least one legacy
        // key existed, so an already migrated file is not rewritten.
        SharedPreferences.Editor editor = prefs.edit();
        boolean changed = false;
        for (String key : legacyKeys) {
            if (prefs.contains(key)) {
                editor.remove(key);
                changed = true;
            }
        }
        if (changed)
            editor.apply();
    }

    /**
     * Creates the shared instance on first use; the second null check inside the lock keeps two
     * threads that both saw null from building two instances.
     */
    public static PlayerPrefs getInstance() {
        if (instance == null) {
            synchronized (PlayerPrefs.class) {
                if (instance == null)
                    instance = new PlayerPrefs();
            }
        }
        return instance;
    }

    public final int getLockImmediately() {
        // Returns 2 when nothing is stored; isLockImmediatelyUnset tells this default apart from a
        // stored 2.
        return prefs.getInt("key_new_lock_immediately", 2);
    }

    public final String getUsbUri() {
        return prefs.getString("usb_uri", "");
    }

    public final int getScreenOrientation() {
        return prefs.getInt("setting_screen_orientation", 0);
    }

    public final boolean isPlaySpeedSave() {
        return prefs.getBoolean("PLAY_SPEED_SAVE", false);
    }

    public final float getPlaySpeed() {
        // Returns 1.0 when no speed has been stored; isPlaySpeedSave is a separate flag and is not
        // checked here.
        return prefs.getFloat("KEY_PLAY_SPEED", 1.0f);
    }

    public final boolean isSubtitleEnabled() {
        return prefs.getBoolean("subtitle_enable", true);
    }

    public final boolean isRememberSubtitle() {
        return prefs.getBoolean("video_setting_remember_subtitle_setting", true);
    }

    public final boolean isMarkLastMedia() {
        return prefs.getBoolean("video_setting_mark_last_media", false);
    }

    public final int getVideoListDisplayStyle() {
        return prefs.getInt("new_video_list_display_style", 1);
    }

    public final int getFastForwardTime() {
        return prefs.getInt("fast_forword_time", 1);
    }

    public final boolean isResumeStatusOpen() {
        return prefs.getBoolean("setting_resume_status_open", true);
    }

    public final long getDecoderPriority() {
        // Stored as a long and returns 1 when the key is absent.
        return prefs.getLong("key_decoder_priority", 1L);
    }

    public final String getLocalCountry() {
        return prefs.getString("key_local_country", "");
    }

    public final String getLocalLanguage() {
        return prefs.getString("key_local_language", "");
    }

    public final void setLockStyle(int style) {
        android.support.v4.media.b_2.r(prefs, "key_lock_sytle", style);
    }

    public final void setLockCountDown(long millis) {
        prefs.edit().putLong("key_lock_time_count_down", millis).apply();
    }

    public final void setHidePassword(String password) {
        prefs.edit().putString("key_hide_password", password).apply();
    }

    public final void setSafePassword(String password) {
        prefs.edit().putString("key_safe_password", password).apply();
    }

    public final void setBackgroundPlay(int mode) {
        android.support.v4.media.b_2.r(prefs, "setting_background_play", mode);
    }

    public final void setUsbUri(String uri) {
        prefs.edit().putString("usb_uri", uri).apply();
    }

    public final void setAspectRatio(String ratio) {
        prefs.edit().putString("video_aspect_ratio_new", ratio).apply();
    }

    public final void setScreenOrientation(int orientation) {
        android.support.v4.media.b_2.r(prefs, "setting_screen_orientation", orientation);
    }

    /**
     * 1 is the number lock, anything else the pattern lock.
     */
    public final int getLockStyle() {
        return prefs.getInt("key_lock_sytle", 0);
    }

    /**
     * When the privacy lock closes again; see module.media.player.lock.LockType for the values.
     */
    public final void setLockImmediately(int type) {
        prefs.edit().putInt("key_new_lock_immediately", type).apply();
    }

    public final boolean isLockImmediatelyUnset() {
        return !prefs.contains("key_new_lock_immediately");
    }

    /** The pattern of the pattern lock. */
    public final String getSafePassword() {
        return prefs.getString("key_safe_password", null);
    }

    /** The password of the number lock. */
    public final String getHidePassword() {
        return prefs.getString("key_hide_password", null);
    }

    public final String getSecurityQuestion() {
        return prefs.getString("key_security_question", null);
    }

    public final void setSecurityQuestion(String question) {
        prefs.edit().putString("key_security_question", question).apply();
    }

    public final String getSecurityAnswer() {
        return prefs.getString("key_security_answer", null);
    }

    public final void setSecurityAnswer(String answer) {
        prefs.edit().putString("key_security_answer", answer).apply();
    }

    /**
     * The one-time tip about the private folder on the main screen; true until it has shown.
     */
    public final boolean isShowTipDialog() {
        return prefs.getBoolean("show_privacy_tip_dialog", true);
    }

    public final void setShowTipDialog(boolean show) {
        prefs.edit().putBoolean("show_privacy_tip_dialog", show).apply();
    }
}
