package entry;

/**
 * A listing entry that is a file.
 */
public class FileEntry extends MediaEntry {
}
