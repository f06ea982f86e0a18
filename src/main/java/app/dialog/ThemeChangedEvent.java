package app.dialog;

/**
 * Custom event: the app theme or its accent colour changed, so screens restyle their views.
 */
public final class ThemeChangedEvent {
}
