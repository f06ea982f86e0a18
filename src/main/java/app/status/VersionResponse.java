package app.status;

/**
 * Reply of the build-info URL that LaunchCheck reads: the lowest app version still allowed to
 * run (0 or less when the reply names none).
 */
public final class VersionResponse {
    public int minVersion;
}
