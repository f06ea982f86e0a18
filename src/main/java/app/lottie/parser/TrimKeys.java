/*
 * Shared MediaHelper built from the key names "s", "e", "o", "nm", "m", "hd".
 */
package app.lottie.parser;

import app.media.scan.MediaHelper;

public abstract class TrimKeys {
    public static final MediaHelper keys = MediaHelper.ofStrings("s", "e", "o", "nm", "m", "hd");
}
