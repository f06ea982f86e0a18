/*
 * Receives an item's position and parent on attach, and refresh requests.
 */
package ui.callback;

import android.view.ViewGroup;

public interface GroupCallback {
    void onItemAttached(int position, ViewGroup parent);

    void onRefresh();
}
