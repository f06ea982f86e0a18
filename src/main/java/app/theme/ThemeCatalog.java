/*
 * Holds two lists, groups and themes, each created empty per instance; the references are final
 * but the lists stay mutable.
 */
package app.theme;

import java.util.ArrayList;

public final class ThemeCatalog {
    public final ArrayList groups;
    public final ArrayList themes;

    public ThemeCatalog() {
        // This list is not stored.
        new ArrayList<>();
        groups = new ArrayList<>();
        themes = new ArrayList<>();
    }
}
