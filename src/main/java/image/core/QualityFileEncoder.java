/*
 * A FileEncoder that can also report a quality setting for given Options.
 */
package image.core;

public interface QualityFileEncoder extends FileEncoder
{
    public int getQuality( Options options );
}
