/*
 * A LinearLayout that passes each configuration change it receives to one optional listener, after
 * LinearLayout's own handling; the listener is set through setOnConfigurationChangeListener and
 * can be replaced, or cleared with null, at any time.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.config.ConfigurationListener;

/**
 * A LinearLayout that passes configuration changes on to a listener.
 */
public class ConfigurationLinearLayout extends LinearLayout {

    private ConfigurationListener listener;

    public ConfigurationLinearLayout(Context context) {
        super(context);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(ConfigurationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a listener only LinearLayout itself handles the change.
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
