package app.settings;

/**
 * A store of the ad SDK's settings.
 */
public interface SettingsStore {
}
