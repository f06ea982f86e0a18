/*
 * Opens the download list screen. open and start put the autoDownload flag into the intent.
 * bindView sets up the toolbar and, on first creation only, passes the flag to a new
 * DownloadFragment as an argument and places that fragment in the container.
 */
package com.prisario.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.CustomToolbarLayout;

import app.video.ui.ClickDispatcher;
import app.video3.DownloadFragment;

/**
 * Screen listing the download tasks in a DownloadFragment. The "autoDownload" extra is handed to
 * the fragment, which then starts the waiting downloads.
 */
public class ActivityDownload extends BaseActivity {

    /** Opens the downloads screen. */
    public static void open(BaseActivity activity, boolean autoDownload) {
        // The flag travels as an intent extra, which bindView reads back.
        Intent intent = new Intent(activity, ActivityDownload.class);
        intent.putExtra("autoDownload", autoDownload);
        activity.startActivity(intent);
    }

    /** Same as open. */
    public static void start(BaseActivity activity, boolean autoDownload) {
        // Both entry points behave the same way.
        open(activity, autoDownload);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ativity_folder_select_video_layout;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.video_download_progress), R.drawable.vector_menu_back, new ClickDispatcher(this, 14));
        // After recreation the fragment manager restores the fragment itself, so adding another
        // here would show a second copy.
        if (savedInstanceState == null) {
            DownloadFragment fragment = new DownloadFragment();
            Bundle args = new Bundle();
            // A missing extra reads as false.
            args.putBoolean("autoDownload", getIntent().getBooleanExtra("autoDownload", false));
            fragment.setArguments(args);
            // replace removes any fragment already in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
        }
    }
}
