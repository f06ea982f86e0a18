package app.common;

import okhttp3.internal.platform.ConscryptPlatform;

public abstract class ConscryptChecks {
    /**
     * Returns {@code true} if the org.conscrypt.Conscrypt version is at least 2.1.0.
     */
    public static boolean isConscryptSupported() {
        // True for 2.1.0 and later: any 2.x whose minor exceeds 1, any 2.1.x, or any major above
        // 2. OkHttp's Conscrypt platform reads the version the same way.
        return ConscryptPlatform.Companion.atLeastVersion(2, 1, 0);
    }

    public static boolean isDebugEnabled() {
        // The flag OkHttp sets once it finds Conscrypt on the class path.
        return ConscryptPlatform.Companion.isSupported();
    }
}
