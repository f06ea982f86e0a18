/*
 * Persists one timestamp in player preferences under key_theme_version_time, despite the
 * position-named methods; getPosition returns 0 until setPosition has run.
 */
package app.theme;

import app.common.AppHelper;

import app.ui.misc.PlayerPrefs;

public final class ThemeVersionStore extends AppHelper {

    @Override
    public void setPosition(long time) {
        PlayerPrefs.getInstance().prefs.edit().putLong("key_theme_version_time", time).apply();
    }

    @Override
    public long getPosition() {
        return PlayerPrefs.getInstance().prefs.getLong("key_theme_version_time", 0);
    }
}
