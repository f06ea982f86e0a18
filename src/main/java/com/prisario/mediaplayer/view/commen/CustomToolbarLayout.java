/*
 * Wraps a status bar spacer and a Toolbar in a vertical, transparent LinearLayout that inflates
 * its own children. onFinishInflate takes child 0 as the spacer and child 1 as the toolbar. Until
 * it runs, both fields are null. setupToolbar pads the spacer for the status bar, titles the
 * toolbar and installs it as the activity's support action bar, keeping the resulting ActionBar.
 * setTitle and setSubTitle then go through that ActionBar, or straight to the toolbar if
 * setupToolbar has not run.
 */
package com.prisario.mediaplayer.view.commen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import app.ui.click.BackClickListener;
import app.util2.AppUtils;

/**
 * Toolbar layout whose first child is a status bar spacer and whose second child is the toolbar.
 */
public class CustomToolbarLayout extends LinearLayout {
    public View statusSpace;
    public Toolbar toolbar;
    public ActionBar supportActionBar;

    public CustomToolbarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomToolbarLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOrientation(VERTICAL);
        // Attaches the layout's children to this view; onFinishInflate depends on their order.
        inflate(getContext(), R.layout.layout_custom_toolbar, this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public final void initToolbar(BaseActivity activity, String str) {
        // Shortcut for the usual case: the back arrow icon with a BackClickListener as its
        // handler.
        setupToolbar(activity, str, R.drawable.vector_menu_back, new BackClickListener(activity, 0));
    }

    public final void setupToolbar(BaseActivity activity, String str, int navId, OnClickListener onClickListener) {
        AppUtils.setStatusBarPadding(statusSpace);
        toolbar.setTitle(str);
        activity.setSupportActionBar(toolbar);
        supportActionBar = activity.getSupportActionBar();
        // A navId of 0 means no navigation icon, and the listener is then dropped unused.
        if (navId != 0) {
            toolbar.setNavigationIcon(navId);
            toolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    public View getStatusSpace() {
        return statusSpace;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Child positions are fixed by layout_custom_toolbar: index 0 is the spacer, and index 1
        // must be a Toolbar or the cast throws.
        statusSpace = getChildAt(0);
        toolbar = (Toolbar) getChildAt(1);
    }

    /**
     * The flag is ignored; each call only reapplies the status bar padding.
     */
    public void setStatusSpace(boolean z) {
        AppUtils.setStatusBarPadding(statusSpace);
    }

    public void setSubTitle(String str) {
        // supportActionBar is null until setupToolbar has run, so early calls set the subtitle on
        // the toolbar directly.
        ActionBar actionBar = supportActionBar;
        if (actionBar != null) {
            actionBar.setSubtitle(str);
        } else {
            toolbar.setSubtitle(str);
        }
    }

    public void setTitle(String str) {
        ActionBar actionBar = supportActionBar;
        if (actionBar != null) {
            actionBar.setTitle(str);
        } else {
            toolbar.setTitle(str);
        }
    }
}
