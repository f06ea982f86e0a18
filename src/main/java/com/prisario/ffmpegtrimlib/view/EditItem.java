/*
 * Holds one entry for the share list: a title, a drawable resource id, and selected and enabled
 * flags, with enabled starting as true. Items compare equal by title, drawable id and selected
 * state. toString prints only the title and drawable id.
 */
package com.prisario.ffmpegtrimlib.view;

public class EditItem {

    private String title;

    private int drawableId;

    private boolean isSelected = false;

    private boolean enable;

    public EditItem(String title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
        this.enable = true;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && getClass() == o.getClass()) {
            EditItem item = (EditItem) o;
            // enable is not part of equality, so two items that differ only in enable compare
            // equal, while items that differ in selection do not.
            if (isSelected == item.isSelected && title.equals(item.title) && drawableId == item.drawableId) {
                return true;
            }
        }
        return false;
    }

    public int getDrawable() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDrawable(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "EditItem["
                + "title=" + title + ", "
                + "drawableId=" + drawableId
                + ']';
    }
}
