package com.prisario.file.dialog;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.elift.hdplayer.R;

import app.event.EventBus;
import app.event.EventHandler;
import app.media.AppMediaConfig;
import pair.IntPair;

/**
 * Dialog-styled screen that shows how far a file operation has come ("3/10" and a percentage).
 * ProgressLauncher starts it with "key_progress" and "key_total" and then posts IntPair(done,
 * total) updates; it closes itself once done reaches total. Back is ignored while it runs.
 */
public class DialogProgress extends AppCompatActivity {

    /** True while a progress screen is on display, so updates go to it instead of a new one. */
    public static boolean isShowing;

    public final android.support.v4.media.ProgressViews views = new android.support.v4.media.ProgressViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.libfile_dialog_progress);
        ProgressBar progressBar = findViewById(R.id.libfile_progress_bar);
        progressBar.setProgressDrawable(AppMediaConfig.getInstance().progressDrawable);
        views.progressBar = progressBar;
        views.countText = findViewById(R.id.libfile_progress_count);
        views.percentText = findViewById(R.id.libfile_progress_percent);
        isShowing = true;
        EventBus.getInstance().register(this);
        views.update(this, getIntent().getIntExtra("key_progress", 0), getIntent().getIntExtra("key_total", 0));
    }

    @EventHandler
    public void onProgress(IntPair progress) {
        views.update(this, progress.first, progress.second);
    }

    @Override
    public void onBackPressed() {
        // The operation cannot be left half done from here.
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
