/*
 * Linear layout whose direct children are the items of a SelectGroupState helper. The children are
 * handed to the helper once inflation finishes. The layout then forwards enabled state, the
 * selected index and the item callback to it.
 */
package com.prisario.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ic.SelectItemCallback;
import ic.SelectGroupState;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupLayout extends LinearLayout {
    public final SelectGroupState selectHelper = new SelectGroupState();

    public SelectGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<View> getItemViews() {
        // Returns the helper's own list rather than a copy, so changes to it reach the helper.
        return selectHelper.itemViews;
    }

    /**
     * 获取选中的itemViews的index
     */
    public int getSelectedIndex() {
        return selectHelper.selectedIndex;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The helper is refreshed from the inflated children once inflation has finished.
        ArrayList<View> itemViews = new ArrayList<>();
        // Children are collected in layout order, so an item's index matches its child position.
        // Only children present when inflation finishes are included.
        for (int i = 0; i < getChildCount(); i++) {
            itemViews.add(getChildAt(i));
        }
        selectHelper.updateItemViews(itemViews);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (View itemView : selectHelper.itemViews) {
            itemView.setEnabled(enabled);
        }
    }

    public void setSelectItemCallback(SelectItemCallback callback) {
        selectHelper.selectItemCallback = callback;
        // Passes a copy of the current items so the helper processes the already collected views
        // again, now with the new callback set.
        selectHelper.updateItemViews(new ArrayList<>(selectHelper.itemViews));
    }

    public void setSelectedIndex(int index) {
        selectHelper.setSelectedIndex(index);
    }

    public SelectGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
