/*
 * Mutable data for one popup row; each factory sets textRes plus the flags for one kind of row,
 * and a non-null text overrides textRes.
 */
package popup;

import com.elift.hdplayer.R;

public final class PopupItem {
    /**
     * Disabled items are drawn dimmed and ignored by both click handlers.
     */
    public boolean disabled;
    public int leftIconRes;
    public int rightIconRes;
    /**
     * Passed to setSelected on both icons.
     */
    public boolean selected;
    /**
     * Shows the arrow view and hides the right icon.
     */
    public boolean showArrow;
    public int textRes;
    public String text;

    public static PopupItem createArrowItem(int textResId) {
        PopupItem item = new PopupItem();
        item.textRes = textResId;
        item.showArrow = true;
        item.rightIconRes = R.drawable.b_menu_arrow_right;
        return item;
    }

    public static PopupItem createDisabledItem(int textResId) {
        PopupItem popupItem = new PopupItem();
        popupItem.textRes = textResId;
        popupItem.disabled = true;
        return popupItem;
    }

    public static PopupItem createSingleSelectItem(int textResId, boolean selected) {
        PopupItem item = new PopupItem();
        item.textRes = textResId;
        item.selected = selected;
        item.rightIconRes = R.drawable.b_vector_menu_single_selector;
        return item;
    }

    public static PopupItem createTextItem(int textResId) {
        PopupItem item = new PopupItem();
        item.textRes = textResId;
        return item;
    }
}
