/*
 * Turns the TextView and ImageView leaves found anywhere under this layout into a one-of-many
 * choice. After inflation they are gathered depth-first into childViews, whose order defines the
 * indices. Clicks and setSelectIndex mark exactly the matching child as selected. The
 * GroupCallback is told of every click and of each new user choice.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ui.callback.GroupCallback;

public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {
    public int selectIndex = -1;
    public final ArrayList<View> childViews = new ArrayList<>();
    public GroupCallback listener;

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Descends into nested groups without making the groups clickable. Only leaves of the two view
     * types, including subclasses such as buttons, get this listener, in layout order.
     */
    public final void collectChildViews(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                collectChildViews((ViewGroup) child);
            } else if (child instanceof TextView || child instanceof ImageView) {
                child.setOnClickListener(this);
                childViews.add(child);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Clearing first prevents duplicates on a repeated call. Children added in code after
        // inflation are never collected.
        childViews.clear();
        collectChildViews(this);
    }

    @Override
    public final void onClick(View v) {
        int checkIndex = -1;
        for (int i = 0; i < childViews.size(); i++) {
            if (childViews.get(i) == v) {
                checkIndex = i;
                break;
            }
        }
        // onRefresh fires on every click, including a click on the item already selected.
        if (listener != null) {
            listener.onRefresh();
        }
        // Clicking the selected item again neither deselects it nor calls onItemAttached. A new
        // choice selects only the clicked index and clears all others.
        if (!v.isSelected()) {
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).setSelected(checkIndex == i);
            }
            selectIndex = checkIndex;
            if (listener != null) {
                listener.onItemAttached(checkIndex, this);
            }
        }
    }

    /**
     * Programmatic selection does not notify the listener. An index outside 0..size-1, such as -1,
     * clears every item.
     */
    public void setSelectIndex(int selectIndex) {
        if (this.selectIndex == selectIndex) {
            return;
        }
        this.selectIndex = selectIndex;
        for (int i = 0; i < childViews.size(); i++) {
            childViews.get(i).setSelected(selectIndex == i);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled state is pushed to each collected child, since disabling the layout alone does
        // not disable its children.
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.get(i);
            view.setEnabled(enabled);
        }
    }

    public void setOnSingleSelectListener(GroupCallback listener) {
        this.listener = listener;
    }
}
