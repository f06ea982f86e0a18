package core.media.player.util;

import app.ui.misc.PlayerPrefs;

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
}
