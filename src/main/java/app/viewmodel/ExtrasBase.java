package app.viewmodel;

import java.util.LinkedHashMap;

/**
 * Extra values handed to a view-model factory when it creates a view model, keyed by their key.
 */
public abstract class ExtrasBase {
    public final LinkedHashMap map = new LinkedHashMap();
}
