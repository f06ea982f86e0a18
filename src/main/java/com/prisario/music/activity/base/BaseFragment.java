package com.prisario.music.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.event.EventBus;
import app.playback2.PlayerManager;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;

import com.prisario.base.activity.ActivityHost;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;

/**
 * Base of the app's fragments. It inflates getLayoutId(), hands the view to
 * onViewCreated(view, inflater, savedInstanceState), paints it with the current theme (this
 * fragment's interpretTag first) and listens at PlayerManager and the EventBus for events and theme changes
 * while its view exists.
 */
public abstract class BaseFragment extends ActivityHost implements TagInterpreter, CustomEventListener {

    protected abstract int getLayoutId();

    /** Finds and sets up the views of the inflated layout. */
    protected void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        onViewCreated(rootView, inflater, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        PlayerManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        PlayerManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (rootView != null) {
            ThemeManager.getInstance().applyRecursive(rootView, theme, this);
        }
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        return false;
    }

    @Override
    public void onCustomEvent(Object event) {
    }

    /**
     * Gives the activity's floating shuffle button and list location bar to this fragment. By
     * default both stay hidden; fragments with a list bind them to it.
     */
    public void bindFloatingButton(CustomFloatingActionButton button, RecyclerLocationView locationView) {
        if (button != null) {
            button.setShown(false);
        }
        if (locationView != null) {
            locationView.setAllowShown(false);
        }
    }

    /** Back handling of the fragment; true when consumed. */
    public boolean isBackHandled() {
        return false;
    }
}
