/*
 * Immutable pair of a numeric file kind and its MIME type string.
 */
package app.media;

public final class MimeEntry {
    public final int kind;
    public final String mimeType;

    public MimeEntry(int kind, String mimeType) {
        this.kind = kind;
        this.mimeType = mimeType;
    }
}
