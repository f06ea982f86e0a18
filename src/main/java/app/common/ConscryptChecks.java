package app.common;

import org.conscrypt.Conscrypt;

public abstract class ConscryptChecks {
    /**
     * Returns {@code true} if the {@link org.conscrypt.Conscrypt} version is at least 2.1.0.
     */
    public static boolean isConscryptSupported() {
        // True for 2.1.0 and later: any 2.x whose minor exceeds 1, any 2.1.x, or any major above
        // 2.
        org.conscrypt.Conscrypt.Version version = org.conscrypt.Conscrypt.version();
        if (version.major() == 2) {
            // Check for 2.x.x > 2.1.x
            if (version.minor() != 1) {
                return version.minor() > 1;
            }

            // Check for 2.1.x >= 2.1.0
            return version.patch() >= 0;
        }

        // Check for x.x.x > 2.x.x
        return version.major() > 2;
    }

    public static boolean isDebugEnabled() {
        return SizeCallback.debugEnabled;
    }
}
