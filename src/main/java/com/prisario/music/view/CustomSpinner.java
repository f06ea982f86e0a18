/*
 * Makes a text view look like a dropdown. It shows entries[selection], or empty text, with an
 * arrow drawable on the right when that drawable loads. A click builds a new MediaMenu from this
 * view and the hosting activity and shows it, passing the clicked view. Any open menu is dismissed
 * when the view leaves the window.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import drawable.DrawableTint;

import app.tasks.ColorMath;

import app.menu.MediaMenu;

public class CustomSpinner extends AppCompatTextView implements View.OnClickListener {
    public MediaMenu popupMenu;
    public AdapterView.OnItemClickListener itemClickListener;
    public String[] entries;
    public int selection;
    public Drawable arrowDrawable;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        Drawable drawable = ColorMath.getDrawable(getContext(), R.drawable.vector_arrow_drop_down);
        // The arrow is optional; setTextColor checks the same field for null before tinting it.
        if (drawable != null) {
            this.arrowDrawable = drawable;
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        }
    }

    public final void updateText() {
        // Shows empty text for null entries or an index outside 0..length-1 instead of throwing.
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
        super.setTextColor(color);
        if (null != arrowDrawable) {
            DrawableTint.setTint(arrowDrawable, color);
            // After tinting, the drawable is assigned again as the right compound drawable.
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        }
    }

    @Override
    public final void onClick(View v) {
        // Without entries a click does nothing; each click otherwise creates a fresh menu and
        // replaces the reference to the previous one.
        if (null != entries) {
            // The cast throws ClassCastException if the view's context is not a BaseActivity
            // instance.
            popupMenu = new MediaMenu(this, (BaseActivity) getContext());
            popupMenu.show(v);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the last shown menu so it does not stay up after the view is detached.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }
}
