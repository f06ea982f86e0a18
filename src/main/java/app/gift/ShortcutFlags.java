/*
 * Plain holder of shortcut flags and a rank; new instances start enabled.
 */
package app.gift;

public final class ShortcutFlags {
    public boolean enabled = true;
    public boolean longLived = false;
    public boolean pinned = false;
    public boolean hasIntent;
    public boolean hasIcon;
    public int rank;
}
