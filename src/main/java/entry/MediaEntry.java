package entry;

/**
 * An entry of a media listing.
 */
public class MediaEntry {
}
