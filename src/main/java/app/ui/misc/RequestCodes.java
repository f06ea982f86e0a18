package app.ui.misc;

/**
 * Request codes of the screens started for a result around the private (locked) folder. The lock
 * screen shares 2020 with the other lock screens, whose results the hosts handle alike.
 */
public final class RequestCodes {
    public static final int lockRequest = 2020;
    public static final int SECURITY_SETTING = 2021;
    public static final int REQUEST_QUESTION = 2022;
    public static final int REQUEST_RESET_PATTERN = 2023;

    private RequestCodes() {
    }
}
