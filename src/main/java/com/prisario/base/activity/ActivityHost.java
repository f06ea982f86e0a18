package com.prisario.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.picker.ActionRunnable;
import app.schedule.AppHelper;

/**
 * Lowest fragment of the app. It keeps its activity and root view, and loads data off the main
 * thread: startLoad runs loadInBackground on the io executor and hands the result to
 * onLoadFinished on the main thread, unless the fragment was destroyed meanwhile.
 */
public abstract class ActivityHost extends Fragment {

    /** The activity this fragment is attached to. */
    public BActivity activity;

    /** The view made in onCreateView. */
    public View rootView;

    /** Set once the fragment is destroyed; background results are then dropped. */
    public boolean destroyed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    /** Starts a load; extra is passed to both hooks. */
    public void startLoad(Object extra) {
        AppHelper.getIoExecutor().execute(new ActionRunnable(9, this, extra));
    }

    /** Runs on a background thread; returns the data for onLoadFinished. */
    public Object loadInBackground(Object extra) {
        return null;
    }

    /** Called on the main thread with a background result; passes it on while the fragment is added. */
    public void deliverData(Object extra, Object data) {
        if (isAdded()) {
            onLoadFinished(extra, data);
        }
    }

    /** Runs on the main thread with the result of loadInBackground. */
    public void onLoadFinished(Object extra, Object data) {
    }
}
