package app.skin;

/**
 * Source of the app's themes for ThemeManager: it loads and stores the chosen theme, tells the
 * registered screens about a change, and may add an interpreter for the app's own view tags.
 */
public interface ThemeProvider {

    Theme getCurrentTheme();

    /**
     * Makes the theme current, stores it and notifies the listeners. Called on the main thread.
     */
    void setTheme(Theme theme);

    /**
     * Interpreter asked for tags the screen's own interpreter did not handle; may be null.
     */
    TagInterpreter getFallbackInterpreter();
}
