/*
 * Provides a themed search box. On construction it inflates its layout, focuses the field, asks
 * for the keyboard, and colors the text, hint, selection, frame, cursor and clear button from the
 * current theme. Every text change passes the full text to the registered ItemCallback through
 * onError, and a search or done key calls onFinished. The clear button empties the field, which in
 * turn reports an empty string and hides the button.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;

import app.util3.AppUtils;

import app.util4.CommonUtils;

import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;

import ui.callback.ItemCallback;

import color.ColorUtil;

import drawable.DrawableTint;



public class SearchView extends LinearLayout implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener {
    public final ImageView closeButton;
    public final EditText editText;
    public ItemCallback queryListener;

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the inflated layout its children, so the findViewById
        // lookups that follow must use ids from that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_search_view_detail, this, true);
        closeButton = findViewById(R.id.search_close_btn);
        this.editText = findViewById(R.id.search_src_text);
        app.thread.CommonUtils.setMaxLength(editText, 120);
        closeButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // Focus is taken and the keyboard requested as soon as the view is built.
        editText.requestFocus(0);
        editText.setOnEditorActionListener(this);
        AppUtils.showKeyboard(context, editText);


        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        int normalTextColor = theme.getTextColorSecondary();
        editText.setTextColor(normalTextColor);
        // Both casts assume the current theme is an AbstractTheme; any other Theme makes
        // construction fail with a ClassCastException.
        editText.setHintTextColor(((AbstractTheme) theme).getPressedTint());
        editText.setHighlightColor(ColorUtil.withAlpha(theme.getAccentColor(), 77));

        View searchPlate = findViewById(R.id.search_plate);
        int searchFrameColor = ColorUtil.withAlpha(normalTextColor, 51);
        Drawable searchPlateDrawable = searchPlate.getBackground();
        // The layout may give the frame no background, and then it is left untinted.
        if (searchPlateDrawable != null) {
            DrawableTint.setTint(searchPlateDrawable, searchFrameColor);
            searchPlate.setBackground(searchPlateDrawable);
        }
        app.util2.AppUtils.setCursorTint(editText, theme.getAccentColor());
        ImageViewCompat.setImageTintList(closeButton, ColorStateList.valueOf(theme.getTextColorSecondary()));
        // isAlternate picks the ripple color: 0x1A000000, black at low alpha, or 0x26FFFFFF, white
        // at low alpha.
        closeButton.setBackground(CommonUtils.createCircleRipple(0, ((AbstractTheme) theme).isAlternate() ? 0x1A000000 : 0x26FFFFFF));
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            // Setting empty text fires onTextChanged, which passes an empty string to the listener
            // and hides this button.
            editText.setText("");
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            if (queryListener != null) {
                queryListener.onFinished();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling of the
        // key still runs after the listener.
        return false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null becomes an empty string, so neither the listener nor the length check below sees
        // null.
        if (s == null) {
            s = "";
        }
        // The listener gets the whole current text on every edit, not just the changed span.
        if (queryListener != null) {
            queryListener.onError(s.toString());
        }
        // The clear button shows only while there is text. INVISIBLE rather than GONE keeps its
        // space, so the field's width does not shift.
        if (s.length() > 0) {
            closeButton.setVisibility(View.VISIBLE);
        } else
            closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    /**
     * Replaces any earlier callback; passing null stops all notifications.
     */
    public void setOnQueryTextListener(ItemCallback listener) {
        this.queryListener = listener;
    }
}
