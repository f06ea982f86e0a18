package ic;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of views of which exactly one is selected (like radio buttons): a tap on a view selects
 * it, deselects the others and tells the callback.
 */
public final class SelectGroupState {

    public final List<View> itemViews = new ArrayList<>();
    public SelectItemCallback selectItemCallback;
    /** -1 while nothing is selected. */
    public int selectedIndex = -1;

    /**
     * Takes the given views as the group, in order, and shows the current selection on them.
     */
    public void updateItemViews(ArrayList views) {
        itemViews.clear();
        for (Object o : views) {
            final View view = (View) o;
            itemViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = itemViews.indexOf(v);
                    setSelectedIndex(index);
                    if (selectItemCallback != null) {
                        selectItemCallback.onItemSelected(v, index);
                    }
                }
            });
        }
        setSelectedIndex(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setSelected(i == index);
        }
    }
}
