package com.prisario.adv.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.DispatchRunnable;

/**
 * Base of the screen shown when the app comes back from the background and an app-open ad is
 * still loading (AppOpenConfig.activityClass): once a second (DispatchRunnable kind 16) it shows
 * the app-open ad as soon as one is ready, and it closes when the ad has shown or after
 * getMaxWaitTime without one.
 */
public abstract class BaseAppOpenLoadingActivity extends Activity {
    public boolean adShown;
    public int waitCount;
    public CountDownTimer waitTimer;

    /** The longest wait for the ad, in ms. */
    public long getMaxWaitTime() {
        return 5500L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        DispatchRunnable tick = new DispatchRunnable(this, 16);
        waitTimer = new CountDownTimer(getMaxWaitTime() + 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tick.run();
            }

            @Override
            public void onFinish() {
                if (!adShown && !isFinishing()) {
                    finish();
                }
            }
        };
        waitTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waitTimer.cancel();
    }
}
