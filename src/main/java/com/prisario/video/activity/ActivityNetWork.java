/*
 * Lets the user type a stream address and play it. While the screen is resumed it is in
 * ClipboardHelper's subscriber list. reload and onClipboardChanged copy clipboard text that starts
 * with http, https, rtsp or rtmp into the field, but only while the field is empty. The play
 * button turns the trimmed address into a one-item list and hands it to AppUtils.playMediaItem.
 */
package com.prisario.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.misc.ClipboardHelper;
import app.util2.AppUtils;
import utils.StatusBarUtil;

/**
 * Plays a network stream from an address the user types (or copies: a copied http address is
 * taken into the empty field).
 */
public class ActivityNetWork extends BaseActivity implements View.OnClickListener {
    public static final int requestCode = 0;
    public EditText urlEdit;
    /** True while a confirmation before playing is still open. */
    public boolean pending;
    /** Set when the permission settings were opened; the screen checks again on return. */
    public boolean permissionRequested;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_work;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.video_menu_network);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        urlEdit = (EditText) view.findViewById(R.id.network_url_edit);
        view.findViewById(R.id.network_play).setOnClickListener(this);
        // Fills the field from the clipboard when the screen first opens.
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((List) ClipboardHelper.getInstance().subscribers).add(this);
        // The flag is cleared before reading, so the clipboard is checked only once per return.
        if (permissionRequested) {
            permissionRequested = false;
            reload();
        }
    }

    @Override
    protected void onPause() {
        ((List) ClipboardHelper.getInstance().subscribers).remove(this);
        super.onPause();
    }

    /** Takes a copied stream address into the field while it is empty. */
    public void reload() {
        // The null check covers calls made before bindView has found the field.
        if (urlEdit != null && TextUtils.isEmpty(urlEdit.getText())) {
            onClipboardChanged();
        }
    }

    public void onClipboardChanged() {
        String text = ClipboardHelper.getInstance().getText(this);
        // Requiring an empty field keeps an address the user typed from being overwritten.
        if (text != null && urlEdit != null && TextUtils.isEmpty(urlEdit.getText())) {
            text = text.trim();
            if (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("rtsp://") || text.startsWith("rtmp://")) {
                urlEdit.setText(text);
                // Puts the cursor after the pasted address.
                urlEdit.setSelection(text.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While pending is set, taps are ignored.
        if (!pending) {
            proceed();
        }
    }

    /** Plays the typed address as a video item. */
    public void proceed() {
        // Surrounding spaces are removed, so an address pasted with spaces still plays.
        String url = urlEdit.getText().toString().trim();
        // Empty or whitespace-only input shows an error on the field and plays nothing.
        if (TextUtils.isEmpty(url)) {
            urlEdit.setError(getString(R.string.dialog_network_input_tips));
            return;
        }
        MediaItem item = new MediaItem();
        item.path = url;
        // The address also serves as the title and display name, since no other name is known.
        item.title = url;
        item.displayName = url;
        item.mediaType = 1;
        List<MediaItem> items = new ArrayList<>();
        items.add(item);
        // The list and the item to start with are the same single entry.
        AppUtils.playMediaItem(this, items, item);
    }
}
