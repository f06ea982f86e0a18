package app.config;

import app.settings.SettingsStore;

/**
 * Process-wide state of the ad SDK: settingsStore is the settings store to flush after the SDK
 * is set up, or null when none was opened.
 */
public final class AppState {
    public static SettingsStore settingsStore;
}
