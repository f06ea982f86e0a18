/*
 * Shows a clear icon in the end compound-drawable slot only while the field holds text, and
 * empties the field when a touch is released over that icon. The view registers itself as its own
 * TextWatcher, so every edit runs updateClearButton, which swaps only the end slot and keeps the
 * other three drawables. onTouchEvent measures the hit area from the icon width plus end padding,
 * mirrored for right-to-left layouts.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.elift.hdplayer.R;

/**
 * Edit text with a clear button at its end that shows while there is text; a tap on it empties
 * the field.
 */
public class AutoClearEditText extends AppCompatEditText implements TextWatcher {
    public final Drawable clearDrawable;

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.vector_title_delete);
        if (clearDrawable != null) {
            // The icon is sized to the text size, and the bounds must be set here because
            // setCompoundDrawablesRelative draws with the drawable's bounds rather than its
            // intrinsic size.
            int size = (int) getTextSize();
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(this);
        updateClearButton();
    }

    public final void updateClearButton() {
        Drawable end = getText() != null && getText().length() > 0 ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            int buttonWidth = end.getBounds().width() + getPaddingEnd();
            // Example: with a width of 300, a 40 px icon and 10 px end padding, buttonWidth is 50,
            // so a left-to-right tap hits at x of 250 or more, and a right-to-left tap hits at x
            // of 50 or less.
            if (rtl ? x <= buttonWidth : x >= getWidth() - buttonWidth) {
                // Clearing the text fires afterTextChanged, which removes the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }
}
