/*
 * Collects digits from a three-column keypad into input and redraws the dot row after each key.
 * Once PASSWORD_LENGTH digits are in, it posts the hand-off to the lock view 100 ms later.
 * LockView owns the instance: it recolours it through setTextColor, disables it during the
 * countdown through setEnabled, and empties it through clearInput after each check.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.DeferredTask;

/**
 * Number keypad of the privacy lock: a row of dots for the digits typed so far and the keys 0-9
 * with a delete key. A full password is handed to the lock view (DeferredTask case 9).
 */
public class NumberLockView extends LinearLayout implements View.OnClickListener {
    /**
     * Also the number of dots shown; a full entry is exactly this many digits.
     */
    public static final int PASSWORD_LENGTH = 4;

    /**
     * Digits typed so far; onClick stops taking keys once it holds PASSWORD_LENGTH digits, so it
     * never grows past that.
     */
    public final StringBuilder input = new StringBuilder();
    public LockView inputListener;
    private final TextView dotsView;
    private final GridLayout keypad;
    private int textColor = Color.WHITE;

    public NumberLockView(Context context, LockView inputListener) {
        super(context);
        this.inputListener = inputListener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        dotsView = new TextView(context);
        dotsView.setGravity(Gravity.CENTER);
        dotsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(dotsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        // Twelve keys fill four rows of three. The empty entry is a blank cell with no click
        // listener, and each key's tag is its own text, which onClick reads back.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        for (String key : keys) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setTag(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            if (!key.isEmpty()) {
                keyView.setOnClickListener(this);
            }
            keypad.addView(keyView, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size)));
        }
        addView(keypad, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refreshDots();
    }

    public void setTextColor(int color) {
        textColor = color;
        dotsView.setTextColor(color);
        // The constructor adds only TextViews to the keypad, so this cast holds.
        for (int i = 0; i < keypad.getChildCount(); i++) {
            ((TextView) keypad.getChildAt(i)).setTextColor(color);
        }
    }

    public void clearInput() {
        input.setLength(0);
        refreshDots();
    }

    @Override
    public void onClick(View v) {
        // Once four digits are in, every key, delete included, is ignored until clearInput empties
        // the buffer, so a full entry is handed on only once.
        if (!isEnabled() || input.length() >= PASSWORD_LENGTH) {
            return;
        }
        String key = (String) v.getTag();
        if ("\u232B".equals(key)) {
            // Delete on an empty entry does nothing.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else {
            input.append(key);
        }
        refreshDots();
        // The last dot is drawn before the password is checked.
        if (input.length() == PASSWORD_LENGTH) {
            // Only the click that brings the length to exactly four posts the task.
            postDelayed(new DeferredTask(this, 9), 100);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            keypad.getChildAt(i).setEnabled(enabled);
        }
    }

    private void refreshDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Typed digits get filled dots and the rest hollow ones, separated by spaces: with two
            // digits typed the row is filled, filled, hollow, hollow, seven characters in all.
            dots.append(i < input.length() ? '\u25CF' : '\u25CB');
            if (i < PASSWORD_LENGTH - 1) {
                dots.append(' ');
            }
        }
        dotsView.setText(dots);
        dotsView.setTextColor(textColor);
    }
}
