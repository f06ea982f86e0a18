/*
 * Shows a horizontal strip of preset themes above a live preview of the video main screen, so that
 * picking a row restyles the preview at once. bindView builds the strip from MusicThemeProvider's
 * presets, hides the floating button and the location view, turns on touch interception for the
 * preview layout and puts a VideoMainFragment into the container. Clicking a row hands its theme
 * to ThemeManager only if it differs from the current one. The theme-change event then repaints
 * the container background and rebinds every row, so the selection mark follows the current theme.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.ScaleRelativeLayout;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ViewUtils;

import app.video.ui.VideoMainFragment;
import app.skin.Theme;
import app.image.MusicThemeProvider;
import app.skin.ThemeManager;
import core.media.video.util.VideoEditState;
import app.event.Subscriber;

import java.util.List;

public class ThemeActivity extends BaseMediaActivity {
    private RecyclerLocationView locationView;
    private CustomFloatingActionButton floatButton;
    /**
     * The fragment container. onThemeChanged paints it with the new theme's background colour.
     */
    private View contentView;
    private ScaleRelativeLayout scaleLayout;
    /**
     * Kept as a field so that both a row click and onThemeChanged can rebind all rows.
     */
    private ThemeAdapter adapter;

    /** Opens the theme picker. */
    public static void start(Context context) {
        AndroidUtil.start(context, ThemeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.video_left_menu_theme), R.drawable.vector_menu_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AndroidUtil.end(ThemeActivity.this);
                    }
                });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThemeAdapter(MusicThemeProvider.getInstance().getPresetThemes());
        recyclerView.setAdapter(adapter);
        floatButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        // The floating button and the location view are both kept hidden on this screen.
        floatButton.setShown(false);
        locationView = (RecyclerLocationView) findViewById(R.id.recyclerview_location);
        locationView.setAllowShown(false);
        scaleLayout = (ScaleRelativeLayout) view.findViewById(R.id.scale_relative_layout);
        scaleLayout.setInterceptTouchEvent(true);
        contentView = view.findViewById(R.id.main_fragment_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The preview is replaced on every bindView, whether or not state was restored, and is
        // tagged with the VideoMainFragment class name.
        transaction.replace(R.id.main_fragment_container, VideoMainFragment.newInstance(true), VideoMainFragment.class.getName());
        transaction.commit();
        // Edit state is disabled only on a fresh start. After recreation this call is skipped.
        if (savedInstanceState == null) {
            VideoEditState.setEnabled(this, false);
        }
    }

    private class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
        private List<Theme> themes;

        ThemeAdapter(List<Theme> themes) {
            this.themes = themes;
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            holder.bind(themes.get(position), position);
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeViewHolder(getLayoutInflater().inflate(R.layout.activity_theme_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null preset list gives an empty strip rather than a NullPointerException.
            return themes == null ? 0 : themes.size();
        }
    }

    /**
     * One row, made of a theme thumbnail and a check mark. The whole row is the click target, and
     * it keeps the theme it was last bound to so onClick can compare it.
     */
    private class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        ImageView selectView;
        Theme theme;

        ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_theme_image);
            selectView = (ImageView) itemView.findViewById(R.id.item_theme_select);
            itemView.setOnClickListener(this);
        }

        public void bind(Theme theme, int position) {
            this.theme = theme;
            ViewUtils.apply(imageView, this.theme.getBackgroundDrawable());
            // In light mode, the row at position 1 shows its foreground drawable, which overwrites
            // the background just applied. Every other row keeps its background.
            if (ThemeManager.getInstance().getCurrentTheme().isLightMode() && position == 1) {
                ViewUtils.apply(imageView, this.theme.getForegroundDrawable());
            }
            // LightingColorFilter multiplies each channel by the primary colour, so a white mark
            // takes on that colour. The add term of 1 only raises the blue channel by one.
            selectView.setColorFilter(new LightingColorFilter(this.theme.getPrimaryColor(), 1));
            // Only the row whose theme equals the current theme shows the mark, so this relies on
            // Theme.equals.
            boolean select = ThemeManager.getInstance().getCurrentTheme().equals(theme);
            selectView.setVisibility(select ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Clicking the theme that is already current does nothing. Otherwise the new theme is
            // set and the rows rebind, so the mark moves at once.
            if (!ThemeManager.getInstance().getCurrentTheme().equals(theme)) {
                ThemeManager.getInstance().setTheme(theme);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first so its entries are not added twice if it is rebuilt. Returning
        // true lets it show.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_video_settings, menu);
        return true;
    }

    @Override
    @Subscriber
    public void onThemeChanged(Theme themeEvent) {
        // This is also reached through the event bus via @Subscriber. The base handling runs
        // first, then the container background and the rows follow the new theme.
        super.onThemeChanged(themeEvent);
        ViewUtils.apply(contentView, themeEvent.getBackgroundColor());
        adapter.notifyDataSetChanged();
    }

}
