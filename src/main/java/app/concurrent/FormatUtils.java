package app.concurrent;

import java.util.Locale;

/**
 * Formats messages with fixed (US) number and date conventions, so texts that are parsed back or
 * compared, such as header errors, do not depend on the device locale.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
