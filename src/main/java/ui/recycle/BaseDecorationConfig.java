/*
 * Carries the settings a divider decoration copies when it is built: the context for the theme
 * divider, an optional colour source and size provider, and a helper.
 */
package ui.recycle;

import android.content.Context;

import download.BackgroundTask2;

public abstract class BaseDecorationConfig {
    public final Context context;
    public androidx.work.p_2 colorSource;
    public final BackgroundTask2 helper;
    public Key sizeProvider;

    public BaseDecorationConfig(Context context) {
        this.helper = new BackgroundTask2(this, 21);
        this.context = context;
        context.getResources();
    }
}
