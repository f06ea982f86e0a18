/*
 * Shows a video media-selection screen. It reads two MediaSet extras from the launching intent and
 * sets up a toolbar with a back button and an inflated title bar. That title bar holds the set's
 * name, a search field and action buttons. It then places a SelectMediaFragment built from both
 * sets into the main container. The activity serves as both the click listener for the title
 * buttons and the text watcher for the search field.
 */
package com.prisario.music.activity;

import android.content.res.Configuration;
import android.graphics.Color;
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
import androidx.core.graphics.ColorUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.CustomToolbarLayout;

import ui.library.SelectMediaFragment;
import app.skin.ThemeManager;

/**
 * Implements both listener interfaces so one instance handles the four title-bar buttons and text
 * changes in the search field.
 */
public class FolderSelectVideoSecondyActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView titleText;

    private EditText searchEditText;

    /**
     * Set whose name labels the title; it is also passed to the fragment.
     */
    private MediaSet videoSet;

    private MediaSet videoAddListSet;

    @Override
    protected int getLayoutId() {
        return R.layout.ativity_folder_select_video_layout;
    }

    @Override
    protected void bindView(View parent, Bundle savedInstanceState) {
        // Either extra is null when the intent lacks it; a null videoSet is handled when the title
        // is set, and both are passed to the fragment as they are.
        videoSet = getIntent().getParcelableExtra("key_video_set");
        videoAddListSet = getIntent().getParcelableExtra("key_video_add_list_set");
        CustomToolbarLayout customToolbarLayout = (CustomToolbarLayout) findViewById(R.id
                .custom_toolbar_layout);
        customToolbarLayout.setupToolbar(this, getString(R.string.tab_video_title), R.drawable
                .vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderSelectVideoSecondyActivity.this.onBackPressed();
            }
        });
        // Inflated with no parent, so the Toolbar.LayoutParams below supply its sizing, with END
        // gravity placing it on the toolbar's trailing side.
        View title = getLayoutInflater().inflate(R.layout.layout_select_media_title, null);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        customToolbarLayout.getToolbar().addView(title, lp);
        titleText = title.findViewById(R.id.title1_text);
        // An id of -1 shows the recent-added string, a set with id 5 named "Clips" shows "Clips",
        // and a missing set shows "Unknown".
        titleText.setText(videoSet != null ? (videoSet.getId() == -1 ? getString(R.string
                .recent_add) : videoSet.getName()) : "Unknown");
        LinearLayout title1 = title.findViewById(R.id.layout_title1);
        LinearLayout title2 = title.findViewById(R.id.layout_title2);
        title.findViewById(R.id.title1_search).setOnClickListener(this);
        title.findViewById(R.id.title2_clear).setOnClickListener(this);
        title.findViewById(R.id.select_media_sort).setOnClickListener(this);
        title.findViewById(R.id.select_media_done).setOnClickListener(this);
        searchEditText = title.findViewById(R.id.title2_edittext);
        searchEditText.addTextChangedListener(this);
        searchEditText.setTextColor(Color.WHITE);
        // 255 * 0.5f gives 127.5, which the cast truncates to 127, making the hint
        // half-transparent white.
        searchEditText.setHintTextColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) (255 * 0.5f)));
        searchEditText.setHighlightColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container,
                    SelectMediaFragment.newInstance(videoSet, videoAddListSet, "editText"), SelectMediaFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Delegates to the superclass with no extra handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {}
}
