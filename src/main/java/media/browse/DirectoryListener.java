package media.browse;

/**
 * The screen a StorageLoader shows its loaded directories in (the lyric file browser).
 */
public interface DirectoryListener {
}
