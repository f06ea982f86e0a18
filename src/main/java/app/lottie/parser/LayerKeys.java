/*
 * Shared MediaHelper built from the key names "nm", "ind", "ks", "hd".
 */
package app.lottie.parser;

import app.media.scan.MediaHelper;

public abstract class LayerKeys {
    public static final MediaHelper keys = MediaHelper.ofStrings("nm", "ind", "ks", "hd");
}
