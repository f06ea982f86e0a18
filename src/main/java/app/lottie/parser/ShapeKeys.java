/*
 * Shared MediaHelper built from the key names "nm", "p", "s", "hd", "d".
 */
package app.lottie.parser;

import app.media.scan.MediaHelper;

public abstract class ShapeKeys {
    public static final MediaHelper keys = MediaHelper.ofStrings("nm", "p", "s", "hd", "d");
}
