package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;

import app.skin.ThemeManager;
import app.ui.misc.PreferenceHelper;
import app.views.PreferenceSwitchListener;

/**
 * One row of a settings screen: a title, an optional line of tips (with an optional summary at the
 * end) and, for switch rows, a check box. A switch row keeps its state in PreferenceHelper under its
 * key (prefKey, else the view's id name); a tap flips it, saves it and tells the listener. Plain rows
 * only report clicks.
 */
public class PreferenceItemView extends LinearLayout implements View.OnClickListener {
    public final TextView titleView;
    public final TextView tipsView;
    public final TextView summaryView;
    public final SelectBox switchView;
    public final boolean isSwitch;
    public String key;
    public boolean defaultValue;
    public PreferenceSwitchListener listener;
    public View.OnClickListener clickListener;

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceItemView);
        String title = a.getString(R.styleable.PreferenceItemView_prefTitle);
        String tips = a.getString(R.styleable.PreferenceItemView_prefTips);
        key = a.getString(R.styleable.PreferenceItemView_prefKey);
        isSwitch = a.getBoolean(R.styleable.PreferenceItemView_prefSwitch, true);
        defaultValue = a.getBoolean(R.styleable.PreferenceItemView_prefDefault, false);
        a.recycle();

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(title);
        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
        texts.addView(titleView);
        texts.addView(tipsView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        summaryView = new TextView(context);
        summaryView.setVisibility(GONE);
        addView(summaryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView = new SelectBox(context, null);
        switchView.setClickable(false);
        switchView.setVisibility(isSwitch ? VISIBLE : GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int textColor = ThemeManager.getInstance().getCurrentTheme().getTextColorPrimary();
        titleView.setTextColor(textColor);
        tipsView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColorSecondary());
        summaryView.setTextColor(textColor);
        super.setOnClickListener(this);
    }

    /** The preference key: prefKey, else the resource name of the view's id. */
    public final String getKey() {
        if (key == null && getId() != NO_ID) {
            key = getResources().getResourceEntryName(getId());
        }
        return key;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh(false);
    }

    /** Shows the saved state again (as after another screen changed it). */
    public void refresh(boolean notify) {
        if (isSwitch && getKey() != null) {
            boolean value = PreferenceHelper.getInstance().getBoolean(getKey(), defaultValue);
            setSelected(value);
            if (notify && listener != null) {
                listener.onSwitchChanged(this, value);
            }
        }
    }

    /** The state a switch row has while nothing was saved for it. */
    public void setDefaultValue(boolean value) {
        this.defaultValue = value;
        refresh(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        switchView.setSelected(selected);
    }

    public void setOnPreferenceChangedListener(PreferenceSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
    }

    public void setTips(int resId) {
        setTips(getContext().getString(resId));
    }

    public void setTipsVisible(boolean visible) {
        tipsView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Text shown at the end of the row, such as the current level. */
    public void setSummeryOn(String summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (isSwitch && getKey() != null) {
            boolean value = !isSelected();
            PreferenceHelper.getInstance().putBoolean(getKey(), value);
            setSelected(value);
            if (listener != null) {
                listener.onSwitchChanged(this, value);
            }
        }
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }
}
