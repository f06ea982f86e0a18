/*
 * Image view that listens to its own clicks and flips its selected state on each one.
 */
package com.prisario.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.views.SelectBoxListener;

public class SelectBox extends AppCompatImageView implements View.OnClickListener {

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public SelectBoxListener getOnSelectChangedListener() {
        return null;
    }

    @Override
    public final void onClick(View v) {
        // Each click inverts the current state, so unselected becomes selected and the reverse.
        setSelected(!isSelected());
    }

    public void setOnSelectChangedListener(SelectBoxListener listener) {
        // 该方法暂无逻辑处理
    }

    @Override
    public void setSelected(boolean select) {
        // Only forwards to the view's own setSelected; nothing else is notified here.
        super.setSelected(select);
    }
}
