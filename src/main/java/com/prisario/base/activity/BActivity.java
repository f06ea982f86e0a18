package com.prisario.base.activity;

import androidx.appcompat.app.AppCompatActivity;

import app.picker.ActionRunnable;
import app.schedule.AppHelper;

/**
 * Lowest activity of the app. It loads a screen's data off the main thread: loadData runs
 * loadDataInBackgroundThread on the io executor and hands the result to onDataLoaded on the
 * main thread, unless the activity was destroyed meanwhile.
 */
public abstract class BActivity extends AppCompatActivity {

    /** Starts a load without an argument. */
    public void loadData() {
        loadData(null);
    }

    /** Starts a load; extra is passed to both hooks. */
    public void loadData(Object extra) {
        AppHelper.getIoExecutor().execute(new ActionRunnable(7, this, extra));
    }

    /** Runs on a background thread; returns the data for onDataLoaded. */
    public Object loadDataInBackgroundThread(Object extra) {
        return null;
    }

    /** Runs on the main thread with the result of loadDataInBackgroundThread. */
    public void onDataLoaded(Object extra, Object data) {
    }
}
