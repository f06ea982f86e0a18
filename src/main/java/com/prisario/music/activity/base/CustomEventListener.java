package com.prisario.music.activity.base;

import app.skin.Theme;

/**
 * Listener kept by PlayerManager (addListener/removeListener): screens, dialogs and floating
 * views that take the player's custom events and the theme changes made by ThemeManager.
 */
public interface CustomEventListener {

    /** An event posted through PlayerManager.dispatchCustomEvent, on the main thread. */
    void onCustomEvent(Object event);

    /** The current theme was replaced. */
    void onThemeChanged(Theme theme);
}
