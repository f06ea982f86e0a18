/*
 * Click handler for LanguageActivity buttons: action 0 goes back, and any other value confirms the
 * choice. Confirming either hands off to saveLocaleAndStart when the screen came from the welcome
 * flow with local config enabled, or saves the locale and ends the activity.
 */
package app.ui3;

import android.view.View;

import com.prisario.video.activity.LanguageActivity;
import com.lb.library.AndroidUtil;

import app.ui.misc.PlayerPrefs;

public final class LanguageClickListener implements View.OnClickListener {
    public final int action;
    public final LanguageActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.onBackPressed();

                break;
            default:
                if (activity.fromWelcome && activity.localConfigEnabled) {
                    activity.saveLocaleAndStart();
                } else {
                    // With no selection nothing is written, so earlier stored language and country
                    // values remain; the two parts are kept under separate keys.
                    if (activity.selectedLocale != null) {
                        PlayerPrefs.getInstance().prefs.edit().putString("key_local_language", activity.selectedLocale.getLanguage()).apply();
                        PlayerPrefs.getInstance().prefs.edit().putString("key_local_country", activity.selectedLocale.getCountry()).apply();
                    }

                    AndroidUtil.end(activity);
                    android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "key_local_config_enable", false);
                }

                break;
        }

    }

    public LanguageClickListener(LanguageActivity languageActivity, int action) {
        this.action = action;
        this.activity = languageActivity;
    }
}
