package com.prisario.hdplayer.gui.safe;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Overflow menu of a safe box row: a popup list of string resources under the row's more button;
 * the listener hears the index of the chosen entry.
 */
public class SafeMenu implements AdapterView.OnItemClickListener {

    /** Hears the index of the chosen entry in the titles given to show. */
    public interface ActionListener {
        void onActionSelected(int itemId);
    }

    private final Activity activity;
    private ListPopupWindow popup;
    private ActionListener actionListener;

    public SafeMenu(Activity activity) {
        this.activity = activity;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** Shows titles (string ids) under anchor; modal makes the popup take focus and outside taps. */
    public void show(int[] titles, View anchor, boolean modal) {
        dismiss();
        List<String> items = new ArrayList<>();
        for (int title : titles) {
            items.add(activity.getString(title));
        }
        popup = new ListPopupWindow(activity);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(anchor);
        popup.setWidth(anchor.getResources().getDisplayMetrics().widthPixels / 2);
        popup.setModal(modal);
        popup.setOnItemClickListener(this);
        popup.show();
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (actionListener != null) {
            actionListener.onActionSelected(position);
        }
    }
}
