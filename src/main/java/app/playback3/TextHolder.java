/*
 * Holds one piece of text, fixed when the holder is created.
 */
package app.playback3;

public final class TextHolder {

    public final CharSequence text;

    public TextHolder(String str) {
        this.text = str;
    }
}
