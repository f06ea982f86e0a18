/*
 * Multi-select screen over the videos of one media set: a VideoListFragment in edit mode lists the
 * set, and its adapter's selectedItems drives the toolbar actions. The set comes from the start
 * intent, with a default built when none is given. Delete, safe and more each refuse an empty
 * selection with a toast, then act on a copy of the current selection; the menu resource and the
 * safe action differ when the set's id is -14. updateTitle turns a selection count into the
 * toolbar title.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import app.dialog.CommonDialog;
import app.menu.MediaItemPopupMenu;
import app.video.ui.VideoListFragment;
import dialog.SelectedMedia;

import java.util.ArrayList;

public class VideoEditActivity extends BaseMediaActivity implements View.OnClickListener {

    private MediaSet mediaSet;
    private VideoListFragment editFragment;
    public CustomToolbarLayout toolbar;

    /**
     * Passes the set under "KEY_EDIT_SET", the key interceptBeforeSetContentView reads back.
     */
    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("KEY_EDIT_SET", mediaSet);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mediaSet = getIntent().getParcelableExtra("KEY_EDIT_SET");
        }
        // Without a set in the intent a default one is built, so that a set is in place before
        // bindView and the menu use it.
        if (mediaSet == null) {
            mediaSet = com.bumptech.glide.c_2.x(1, this);
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        toolbar = findViewById(R.id.custom_toolbar_layout);
        // The title starts as the zero-selection text.
        toolbar.setupToolbar(this, getString(R.string.select_media, 0), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(VideoEditActivity.this);
            }
        });
        editFragment = VideoListFragment.newInstance(mediaSet, true);
        // After a restore the fragment manager already holds the earlier list, so the one found by
        // tag replaces the new instance and no transaction runs, which keeps a second list from
        // being added.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.main_fragment_container, editFragment, VideoListFragment.class.getName());
            transaction.commit();
        } else {
            editFragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag(VideoListFragment.class.getName());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that repeated calls do not stack menu items.
        menu.clear();
        getMenuInflater().inflate(mediaSet.getId() == -14 ? R.menu.menu_private_video_editor : R.menu.menu_activity_video_editor, menu);
        // Both menu resources must define menu_safe, menu_delete and menu_more, since each
        // findItem result is used without a null check; only ImageView action views get this
        // activity as their click listener.
        View actionView = menu.findItem(R.id.menu_safe).getActionView();
        if (actionView instanceof ImageView) {
            actionView.setOnClickListener(this);
        }
        actionView = menu.findItem(R.id.menu_delete).getActionView();
        if (actionView instanceof ImageView) {
            actionView.setOnClickListener(this);
        }
        actionView = menu.findItem(R.id.menu_more).getActionView();
        if (actionView instanceof ImageView) {
            actionView.setOnClickListener(this);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_delete:
                if (editFragment.adapter.selectedItems.size() == 0) {
                    ToastUtil.show(VideoEditActivity.this, R.string.select_videos_is_blank);
                    return;
                }
                SelectedMedia selectedMedia = new SelectedMedia();
                // The dialog gets a copy, so later selection changes in the list do not alter what
                // it acts on.
                selectedMedia.list = new ArrayList<>(editFragment.adapter.selectedItems);
                CommonDialog.newInstance(1, selectedMedia).show(getSupportFragmentManager(), null);
                break;
            case R.id.menu_safe:
                if (editFragment.adapter.selectedItems.size() == 0) {
                    ToastUtil.show(VideoEditActivity.this, R.string.select_videos_is_blank);
                    return;
                }
                // Sets with id -14 take a different helper call than other sets, on the same
                // copied selection and type 1.
                if (mediaSet.getId() == -14) {
                    com.bumptech.glide.e_2.o0(this, new ArrayList(editFragment.adapter.selectedItems), 1);
                } else {
                    com.bumptech.glide.e_2.p0(this, new ArrayList(editFragment.adapter.selectedItems), 1);
                }
                break;
            case R.id.menu_more:
                if (editFragment.adapter.selectedItems.size() == 0) {
                    ToastUtil.show(VideoEditActivity.this, R.string.select_videos_is_blank);
                    return;
                }
                // The popup gets the set along with a copy of the selection.
                new MediaItemPopupMenu(this, mediaSet, new ArrayList(editFragment.adapter.selectedItems)).show(v);
                break;
        }
    }

    public void updateTitle(int selectedSize) {
        // Counts of 0 and 1 use the singular string and larger counts the plural, so 3 gives
        // select_medias filled with 3.
        String title = getString(selectedSize == 0 || selectedSize == 1 ? R.string.select_media : R.string.select_medias, selectedSize);
        toolbar.setTitle(title);
    }

}
