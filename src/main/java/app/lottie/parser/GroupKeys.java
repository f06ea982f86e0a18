/*
 * Shared MediaHelper built from the key names "nm", "hd" and "it".
 */
package app.lottie.parser;

import app.media.scan.MediaHelper;

public abstract class GroupKeys {
    public static final MediaHelper keys = MediaHelper.ofStrings("nm", "hd", "it");
}
