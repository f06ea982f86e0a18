/*
 * Hosts a folder list for choosing videos, with the folder's name shown in a custom title view
 * added to the toolbar. The set to show and the set to add to come from the intent extras
 * key_video_set and key_video_add_list_set, and both are passed on to the list fragment on first
 * creation. The activity registers itself as the click listener for the title view's buttons and
 * as the text watcher for its search field.
 */
package com.prisario.music.activity.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;

import lib.media.app.module.theme.ThemeManager;
import lib.media.app.ui.fragment.video.VideoFolderListFragment;
import lib.media.app.util.ColorUtil;

public class FolderSelectVideoSecondyActivity extends BaseMediaActivity implements View.OnClickListener, TextWatcher {
    private MediaSet mediaSet;
    private TextView titleText;
    private LinearLayout layoutTitle1, layoutTitle2;
    private EditText searchEdit;
    private MediaSet addListSet;

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Either extra may be absent. A null mediaSet only changes the title to Unknown, and both
        // values go to the fragment as read.
        mediaSet = getIntent().getParcelableExtra("key_video_set");
        addListSet = getIntent().getParcelableExtra("key_video_add_list_set");
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setup(this, getString(R.string.tab_video_title), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Inflated with no parent, so its layout comes only from the parameters set below when it
        // is added to the toolbar.
        View titleView = getLayoutInflater().inflate(R.layout.layout_select_media_title, null);
        // The title bar fills the toolbar's remaining width.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligns the title view to the end of the toolbar, centered vertically.
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(titleView, lp);
        titleText = titleView.findViewById(R.id.title1_text);
        // An id of -1 marks the "recently added" set
        titleText.setText(mediaSet != null ? (mediaSet.getId() == -1 ? getString(R.string.recent_add) : mediaSet.getName()) : "Unknown");
        layoutTitle1 = titleView.findViewById(R.id.layout_title1);
        layoutTitle2 = titleView.findViewById(R.id.layout_title2);

        // The search, clear, sort and done buttons all report to this activity's onClick.
        titleView.findViewById(R.id.title1_search).setOnClickListener(this);
        titleView.findViewById(R.id.title2_clear).setOnClickListener(this);
        titleView.findViewById(R.id.select_media_sort).setOnClickListener(this);
        titleView.findViewById(R.id.select_media_done).setOnClickListener(this);
        searchEdit = titleView.findViewById(R.id.title2_edittext);
        searchEdit.addTextChangedListener(this);
        // Uses white text, a half-transparent white hint and the theme's accent color as the
        // selection highlight, so the field reads on the toolbar.
        searchEdit.setTextColor(0xffffffff);
        searchEdit.setHintTextColor(ColorUtil.withAlpha(0xffffffff, 0.5f));
        searchEdit.setHighlightColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());

        // Runs only on first creation, when savedInstanceState is null; the fragment built here
        // receives both sets from the intent.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = P().b();
            fragmentTransaction.q(R.id.main_fragment_container, VideoFolderListFragment.newInstance(mediaSet, addListSet), VideoFolderListFragment.class.getName());
            fragmentTransaction.h();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ativity_folder_select_video_layout;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
