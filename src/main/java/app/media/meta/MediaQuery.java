package app.media.meta;

import java.util.ArrayList;

/**
 * Refreshes the state of the loaded gift list; returns the entries that changed.
 */
public interface MediaQuery {
    Object updateInstalledState(ArrayList items);
}
