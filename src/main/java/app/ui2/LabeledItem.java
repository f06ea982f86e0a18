/*
 * An ItemInfo that also supplies a label string.
 */
package app.ui2;

public interface LabeledItem extends ItemInfo {
    String getLabel();
}
