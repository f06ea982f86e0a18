package com.prisario.hdplayer.d;

import app.util2.ActivityLifecycleTracker;
import app.util4.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset reading for the about screen.
 */
public class AdLauncher {

    /** The text of the asset, or defaultText when it cannot be read. */
    public static String readAssetText(String assetName, String defaultText) {
        InputStream in = null;
        try {
            in = ActivityLifecycleTracker.getInstance().getApplication().getAssets().open(assetName);
            String text = CommonUtils.readStreamText(in, "UTF-8");
            return text != null ? text : defaultText;
        } catch (IOException e) {
            return defaultText;
        } finally {
            CommonUtils.closeQuietly(in);
        }
    }
}
