package core.media.player.util;

import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;

/**
 * Settings of the music screens kept in the player's preference store. "need_scan" is true until
 * the first full media scan has finished.
 */
public class Settings {
    private static final Settings instance = new Settings();

    public static Settings getInstance() {
        return instance;
    }

    public boolean isNeedScan() {
        return PlayerPrefs.getInstance().prefs.getBoolean("need_scan", true);
    }

    public void setNeedScan(boolean needScan) {
        PlayerPrefs.getInstance().prefs.edit().putBoolean("need_scan", needScan).apply();
    }

    /**
     * The guide over the music player screen; true until it has shown once.
     */
    public boolean isShowGuide() {
        return PlayerPrefs.getInstance().prefs.getBoolean("show_play_guide", true);
    }

    public void setShowGuide(boolean showGuide) {
        PlayerPrefs.getInstance().prefs.edit().putBoolean("show_play_guide", showGuide).apply();
    }

    /** Scan option: songs shorter than the duration limit are left out of the library. */
    public boolean isScanCheckboxChecked() {
        return PreferenceHelper.getInstance().getBoolean("pref_ignore_60seconds_music", false);
    }

    public void setScanCheckboxChecked(boolean checked) {
        PreferenceHelper.getInstance().putBoolean("pref_ignore_60seconds_music", checked);
    }

    /** Scan option: files smaller than the size limit are left out of the library. */
    public boolean isScanCheckbox2Checked() {
        return PreferenceHelper.getInstance().getBoolean("pref_ignore_100kb_music", false);
    }

    public void setScanCheckbox2Checked(boolean checked) {
        PreferenceHelper.getInstance().putBoolean("pref_ignore_100kb_music", checked);
    }

    /** Scan option: ringtones are left out of the library. */
    public boolean isScanCheckbox3Checked() {
        return PreferenceHelper.getInstance().getBoolean("pref_ignore_rington", false);
    }

    public void setScanCheckbox3Checked(boolean checked) {
        PreferenceHelper.getInstance().putBoolean("pref_ignore_rington", checked);
    }
}
