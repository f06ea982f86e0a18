package com.prisario.adv.shower.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.adv.base.BaseFullNativeAdActivity;

import java.util.HashMap;

/**
 * Shows the full-screen native ad of one position (the enter native ad, ADMOB_NATIVE_ENTER, in
 * place of the guide interstitial) and runs the caller's close action when it is gone. state is 1
 * while such a screen is open.
 */
public class SimpleNativeAdActivity extends BaseFullNativeAdActivity {
    public static int state = DEFAULT_STATE;
    /** Close actions by the key the intent carries. */
    public static final HashMap<String, Runnable> closeActions = new HashMap<>();

    public String groupName;
    public Runnable onClosed;

    /** Opens the screen for the position; onClosed runs once the screen closes. */
    public static void open(Activity activity, String groupName, Runnable onClosed) {
        String key = String.valueOf(System.nanoTime());
        if (onClosed != null) {
            closeActions.put(key, onClosed);
        }
        Intent intent = new Intent(activity, SimpleNativeAdActivity.class);
        intent.putExtra("KEY_GROUP_NAME", groupName);
        intent.putExtra("KEY_LISTENER", key);
        activity.startActivity(intent);
    }

    @Override
    protected String getGroupName() {
        return groupName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        groupName = getIntent().getStringExtra("KEY_GROUP_NAME");
        onClosed = closeActions.get(getIntent().getStringExtra("KEY_LISTENER"));
        super.onCreate(savedInstanceState);
        state = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        state = DEFAULT_STATE;
        if (isFinishing() && onClosed != null) {
            Runnable action = onClosed;
            onClosed = null;
            closeActions.remove(getIntent().getStringExtra("KEY_LISTENER"));
            action.run();
        }
    }
}
