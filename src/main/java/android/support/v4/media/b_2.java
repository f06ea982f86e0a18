package android.support.v4.media;

import android.content.SharedPreferences;

import app.event.EventBus;
import app.skin.ThemeManager;

import java.util.Objects;

import player.subtitle.SubtitleSettingEvent;

/**
 * Small helpers shared by many files: string joins, preference writes applied at once, the
 * subtitle-setting notice on the event bus, the light-theme check and the receiver check left
 * where a call's target is gone.
 */
public final class b_2 {

    private b_2() {
    }

    /** Sum of the four values (a view edge, its margin, half a divider and a translation). */
    public static int b(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static String f(String prefix, int value) {
        return prefix + value;
    }

    public static String i(String first, String second) {
        return first + second;
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }

    public static String z(String first, String second, String third) {
        return first + second + third;
    }

    public static String k(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String l(StringBuilder builder, String text, int value) {
        return builder.append(text).append(value).toString();
    }

    public static String m(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder p(String start) {
        return new StringBuilder(start);
    }

    public static void r(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void s(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Fails with a NullPointerException when the receiver of the removed call is null. */
    public static void t(Object receiver) {
        Objects.requireNonNull(receiver);
    }

    /** Tells the bus's subscribers that the subtitle style changed. */
    public static void v(EventBus bus) {
        bus.post(new SubtitleSettingEvent());
    }

    /** Whether the current theme is light (dark text and icons on it). */
    public static boolean w() {
        return ThemeManager.getInstance().getCurrentTheme().isLightMode();
    }
}
