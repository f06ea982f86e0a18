package app.theme;

import java.util.ArrayList;

// A named list of items.
public final class ThemeGroup {
    public String name;
    /**
     * The list is created once and never replaced; name starts null.
     */
    public final ArrayList items = new ArrayList<>();
}
