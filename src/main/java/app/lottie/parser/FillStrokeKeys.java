/*
 * Two shared MediaHelper key sets: fillKeys with four names, animKeys with "a".
 */
package app.lottie.parser;

import app.media.scan.MediaHelper;

public abstract class FillStrokeKeys {
    public static final MediaHelper fillKeys = MediaHelper.ofStrings("fc", "sc", "sw", "t");
    public static final MediaHelper animKeys = MediaHelper.ofStrings("a");
}
