package app.ui2;

import java.util.ArrayList;

/**
 * Told which items a finished (or still running) update pass reported, so they can be dropped.
 */
public interface PurchaseUpdateListener {
    void removeItems(ArrayList items, boolean isFinished);
}
