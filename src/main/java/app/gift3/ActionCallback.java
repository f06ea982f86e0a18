/*
 * Callback contract with one primary and one secondary action handler.
 */
package app.gift3;

public interface ActionCallback {
    void onPrimaryAction();

    void onSecondaryAction();
}
