/*
 * Base for settings-screen controllers: it holds the owning activity and gives empty lifecycle,
 * event, theme and refresh hooks that subclasses override as needed.
 */
package app.settings;

import app.skin.Theme;

import com.prisario.music.activity.base.BaseActivity;

public abstract class PreferenceController {

    public final BaseActivity activity;

    public PreferenceController(BaseActivity activity) {
        this.activity = activity;
    }

    public void onDestroy() {
    }

    public void onEvent(Object event) {
    }

    public void onThemeChanged(Theme theme) {
    }

    public void onAttach() {
    }

    public void onRefresh() {
    }
}
