package app.config;

import android.content.res.Configuration;

/**
 * Told when the configuration seen by a view changes, e.g. the orientation of a dialog's content.
 */
public interface ConfigurationListener {

    void onConfigurationChanged(Configuration newConfig);
}
