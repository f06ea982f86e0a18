/*
 * Callback invoked when observed data has changed.
 */
package app.gift3;

public interface DataChangeListener {
    void onDataChanged();
}
