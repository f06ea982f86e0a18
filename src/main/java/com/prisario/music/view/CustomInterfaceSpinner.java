/*
 * Makes a text view act as a dropdown that shows the selected string from an entry array, with a
 * tinted arrow drawable on its right. The first click builds a ListPopupWindow with a
 * CustomSpinnerAdapter wrapping this view, and later clicks reuse it. Picking a row closes the
 * popup. When the index changed, it also stores the index, refreshes the text and forwards the
 * event to an optional external listener. Entries and selection can be set in either order,
 * because each setter re-renders the text.
 */
package com.prisario.music.view;

import app.views.CustomSpinnerAdapter;
import app.views.PopupStateChangeListener;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.SpinnerDismissListener;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.elift.hdplayer.R;

import drawable.DrawableTint;

import app.tasks.ColorMath;

import app.skin.ThemeManager;

import app.util4.DensityUtils;

public class CustomInterfaceSpinner extends AppCompatTextView implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int DEFAULT_SELECTION = 0;

    public ListPopupWindow popupWindow;
    public AdapterView.OnItemClickListener itemClickListener;
    public String[] entries;
    /**
     * Index into entries, not range-checked on set; an out-of-range value only leaves the text
     * empty.
     */
    public int selection;
    public final Drawable arrowDrawable;

    public CustomInterfaceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        arrowDrawable = ColorMath.getDrawable(getContext(), R.drawable.vector_arrow_drop_down);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
    }

    public final void updateText() {
        // Guards against null entries and any index outside 0..length-1, so selection 3 with three
        // entries shows empty text instead of throwing.
        if (entries != null && (selection >= 0 && selection < entries.length)) {
            setText(entries[selection]);
        } else {
            setText("");
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        updateText();
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
        updateText();
    }

    public void setEntriesResourceId(int resId) {
        setEntries(getContext().getResources().getStringArray(resId));
    }

    @Override
    public void setTextColor(int color) {
        // Keeps the dropdown arrow tinted the same color as the text.
        DrawableTint.setTint(arrowDrawable, color);
        super.setTextColor(color);
    }

    @Override
    public final void onClick(View v) {
        // The popup and adapter are built once, and the background is picked from the theme at
        // that moment (dark color for a dark theme, opaque white otherwise), so a later theme
        // switch does not recolor it.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            popupWindow.setBackgroundDrawable(new ColorDrawable(ThemeManager.getInstance().getCurrentTheme().isDark() ? 0xFF28292D : 0xFFFFFFFF));
            popupWindow.setAdapter(new CustomSpinnerAdapter(this));
        }
        // Anchor, width and offset are reapplied on every click so the popup matches this view's
        // current width; the offset is 4 dp converted to pixels.
        popupWindow.setAnchorView(this);
        popupWindow.setWidth(this.getWidth());
        popupWindow.setVerticalOffset(DensityUtils.dp2px(getContext(), 4.0F));
        popupWindow.setOnItemClickListener(this);
        int selection = this.selection;
        if (!popupWindow.isShowing()) {
            popupWindow.show();
        }
        // The selection is applied after show(), once the popup's list exists, so the current
        // entry is highlighted when it opens.
        popupWindow.setSelection(selection);
        popupWindow.setOnDismissListener(new SpinnerDismissListener(this, 2));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        // Choosing the entry that is already selected only closes the popup, with no text update
        // and no listener call.
        if (selection != position) {
            selection = position;
            updateText();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setOnPopupStateChangeListener(PopupStateChangeListener changeListener) {
    }
}
