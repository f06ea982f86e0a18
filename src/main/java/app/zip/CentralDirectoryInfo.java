package app.zip;

/**
 * Where a zip file's central directory lies, as read from its end-of-central-directory record
 * (see AppHelper.readZipEndRecord): the directory's size and its offset from the start of the file.
 */
public class CentralDirectoryInfo {
    public long offset;
    public long size;
}
