/*
 * Receives progress for a tag as a current and a total amount.
 */
package download2;

public interface ProgressListener {
    public abstract void onProgress( String tag,  long current,  long total);
}
