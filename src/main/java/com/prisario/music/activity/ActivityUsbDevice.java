package com.prisario.music.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.UsbFile;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;

import app.ui.files.FileBrowserFragment;

/**
 * Browses the folders and videos of a USB drive. The drive comes as the extra "file" (UsbFile):
 * when its address is the mount path itself the files are read directly, otherwise through the
 * granted document tree URI.
 */
public class ActivityUsbDevice extends BaseMediaActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.usb_device), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.main_control_container).setVisibility(View.GONE);
        findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        UsbFile file = getIntent().getParcelableExtra("file");
        // After recreation the fragment manager restores the browser itself.
        if (savedInstanceState == null && file != null) {
            FileBrowserFragment fragment = TextUtils.equals(file.path, file.uri)
                    ? FileBrowserFragment.newInstance(1, file.path)
                    : FileBrowserFragment.newUriInstance(file.path, file.uri);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.file_fragment_container, fragment, FileBrowserFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The browser first goes up one folder; back leaves the screen only at the drive's root.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.file_fragment_container);
        if (fragment != null && fragment.isBackHandled()) {
            return;
        }
        super.onBackPressed();
    }
}
