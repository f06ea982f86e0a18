package com.prisario.music.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import app.views.SelectBoxListener;

import com.elift.hdplayer.R;

/**
 * A check box drawn as an image: a click flips its selected state, and each change of the state
 * is reported to the SelectBoxListener, with fromUser true when it came from a click. Without an
 * image of its own it shows the app's check marks (the theme tints them through the view's tag).
 */
public class SelectBox extends AppCompatImageView implements View.OnClickListener {
    public SelectBoxListener listener;

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            Drawable checked = new LayerDrawable(new Drawable[]{
                    AppCompatResources.getDrawable(context, R.drawable.vector_checked_bg),
                    AppCompatResources.getDrawable(context, R.drawable.vector_checked)});
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_selected}, checked);
            states.addState(new int[0], AppCompatResources.getDrawable(context, R.drawable.vector_checked_none));
            setImageDrawable(states);
        }
        setOnClickListener(this);
    }

    public void setOnSelectChangedListener(SelectBoxListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected(), true);
    }

    @Override
    public void setSelected(boolean selected) {
        setSelected(selected, false);
    }

    public void setSelected(boolean selected, boolean fromUser) {
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed && listener != null) {
            listener.onSelectBoxChanged(this, fromUser, selected);
        }
    }
}
