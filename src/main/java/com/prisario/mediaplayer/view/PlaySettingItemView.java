/*
 * Builds a vertical, centered item from two optional XML resources: an icon above a small white
 * label. Each child exists only when its resource is given. setImage and setText update the
 * children later and ignore calls for a part that was never created.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import attrs.AttributeIds;

import app.util4.DensityUtils;

public class PlaySettingItemView extends LinearLayout {

    public AppCompatImageView iconView;
    public TextView textView;


    public PlaySettingItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PlaySettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the icon resource and index 1 the text resource. A value of -1 marks an
        // absent attribute and decides which child views are created.
        TypedArray ta = getResources().obtainAttributes(attrs, AttributeIds.playSettingItem);
        int icon = ta.getResourceId(0, -1);
        int text = ta.getResourceId(1, -1);
        ta.recycle();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        if (icon != -1) {
            iconView = new AppCompatImageView(context, null);
            // The icon view is 40dp square with 8dp padding on every side, which leaves 24dp for
            // the drawable.
            int size = DensityUtils.dipToPixels(context, 40);
            int padding = DensityUtils.dipToPixels(context, 8);
            LayoutParams layoutParams = new LayoutParams(size, size);
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setLayoutParams(layoutParams);
            // Copies the tag this view holds at this point in construction, so handlers on either
            // child read the same tag as the item.
            iconView.setTag(getTag());
            iconView.setImageResource(icon);
            addView(iconView);
        }
        if (text != -1) {
            textView = new TextView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(0xffffffff);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            textView.setTag(getTag());
            textView.setText(text);
            addView(textView);
        }
    }

    /**
     * Does nothing when no icon attribute was set at inflation, since iconView is then null.
     */
    public void setImage(int icon) {
        if (iconView != null) {
            iconView.setImageResource(icon);
        }
    }

    public void setText(int text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

}
