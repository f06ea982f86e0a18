package app.settings.impl;

import app.settings.SettingsStore;

/**
 * A settings store whose pending changes are written out by commit().
 */
public interface SettingsEditor extends SettingsStore {
    void commit();
}
