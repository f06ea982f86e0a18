/*
 * A TabLayout whose tabs each use a custom view with a tv_title TextView, styled from the current
 * theme. A selected tab gets the accent colour and bold 18 sp text, and an unselected tab gets the
 * primary text colour and normal 16 sp text. newTab applies the unselected style, and addTab
 * copies the tab's text into tv_title. Both constructors register a TabSelectedListener built with
 * this layout.
 */
package com.prisario.video.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.skin.Theme;
import app.skin.ThemeManager;

import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;

import app.views.TabSelectedListener;

public class ScaledTextTabLayout extends TabLayout {
  public ScaledTextTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TabSelectedListener tabStyleSelectionListener =
        new TabSelectedListener(this);
    removeOnTabSelectedListener(tabStyleSelectionListener);
    addOnTabSelectedListener(tabStyleSelectionListener);
  }

  public void updateTabStyle(Tab tab, boolean selected) {
    final View customView = tab.getCustomView();
    // Tabs without a custom view are left untouched.
    if (customView != null) {
      final TextView tvTitle = customView.findViewById(R.id.tv_title);
      final Theme theme = ThemeManager.getInstance().getCurrentTheme();
      tvTitle.setTextColor(selected ? theme.getAccentColor() : theme.getTextColorPrimary());
      tvTitle.setSelected(selected);
      // The single-argument setTextSize uses sp units.
      tvTitle.setTextSize(selected ? 18 : 16);
      tvTitle.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
      tvTitle.postInvalidate();
    }
  }

  @Override
  public void addTab(
      Tab tab,
      int position,
      boolean setSelected) {
    super.addTab(tab, position, setSelected);
    final View customView = tab.getCustomView();
    if (customView != null) {
      final TextView tvTitle = customView.findViewById(R.id.tv_title);
      // The text is copied into tv_title only when the tab is added; later setText calls on the
      // tab are not copied by this class.
      tvTitle.setText(tab.getText());
    }
  }

  @Override
  public Tab newTab() {
    final Tab tab = super.newTab();
    // Every tab made here has the custom layout; the code below assumes that layout contains
    // tv_title.
    tab.setCustomView(R.layout.library_tab_custom_layout);
    final View customView = tab.getCustomView();
    final TextView tvTitle = customView.findViewById(R.id.tv_title);
    tvTitle.setTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColorPrimary());
    tvTitle.setSelected(false);
    tvTitle.setTextSize(16);
    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    return tab;
  }

  /**
   * Same listener setup as the two-argument constructor.
   */
  public ScaledTextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TabSelectedListener tabStyleSelectionListener =
        new TabSelectedListener(this);
    removeOnTabSelectedListener(tabStyleSelectionListener);
    addOnTabSelectedListener(tabStyleSelectionListener);
  }
}
