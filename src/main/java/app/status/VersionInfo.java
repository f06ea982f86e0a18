package app.status;

/**
 * Version of the app announced by the update description; 0 when none was found.
 */
public final class VersionInfo {
    public int versionCode;
}
