/*
 * Opens a single music-list or album-music fragment for a media set passed in the launch intent,
 * with a music control bar below it. On first creation the set's id picks the fragment and whether
 * the floating button is visible; an unhandled id closes the screen. The floating button and
 * location view are rebound to the fragment in the container after setup and after every
 * back-stack change. Theme changes are applied to the whole content view.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.WindowUtils;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.PreferenceHelper;
import app.video.ui.AlbumMusicFragment;
import app.video.ui.MusicControlFragment;
import app.video.ui.MusicListFragment;
import app.event.Subscriber;

public class ActivityRelativeAlbum extends BaseMediaActivity {

    private CustomFloatingActionButton floatingButton;
    private RecyclerLocationView locationView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relative_album;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        WindowUtils.setLightStatusBar(this, false);
        // Applies the current theme straight away, as the subscriber only runs for later theme
        // events.
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());

        floatingButton = findViewById(R.id.main_float_button);
        floatingButton.setShown(false);

        locationView = findViewById(R.id.recyclerview_location);
        locationView.setAllowShown(false);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                resetFloatingViewState();
            }
        });
        // Fragments come back with the fragment manager when there is saved state, so nothing is
        // built then.
        if (savedInstanceState == null) {
            BaseFragment fragment = null;
            MediaSet set = getIntent().getParcelableExtra("KEY_OPEN_FRAGMENT_SET");
            // With no set, no fragment is added and the screen stays empty; the final reset then
            // unbinds the floating button.
            if (set != null) {
                // Only ids -5 and -4 are handled, each reading its own floating-button preference.
                // For example, a set with id -4 and that preference off gets AlbumMusicFragment
                // with an invisible button.
                if (set.getId() == -5) {
                    fragment = MusicListFragment.newInstance(set);
                    if (PreferenceHelper.getInstance().isFloatingButtonShown(-5)) {
                        floatingButton.setVisibility(View.VISIBLE);
                    } else {
                        floatingButton.setVisibility(View.INVISIBLE);
                    }
                } else if (set.getId() == -4) {
                    if (PreferenceHelper.getInstance().isFloatingButtonShown(-4)) {
                        floatingButton.setVisibility(View.VISIBLE);
                    } else {
                        floatingButton.setVisibility(View.INVISIBLE);
                    }
                    fragment = AlbumMusicFragment.newInstance(set);
                }
                // Any other id leaves fragment null, so the activity finishes before committing
                // anything and skips the final reset.
                if (fragment == null) {
                    finish();
                    return;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment, fragment.getClass().getName());
                transaction.replace(R.id.main_control_container, new MusicControlFragment(), MusicControlFragment.class.getName());
                transaction.commit();
            }
        }
        resetFloatingViewState();
    }

    public static void start(Context context, MediaSet set) {
        Intent intent = new Intent(context, ActivityRelativeAlbum.class);
        intent.putExtra("KEY_OPEN_FRAGMENT_SET", set);
        context.startActivity(intent);
    }

    @Subscriber
    @Override
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        ThemeManager.getInstance().apply(getContentView());
    }

    @Override
    public void resetFloatingViewState() {
        // Without a content view no reset is scheduled. Posting to the content view defers the
        // lookup to a later main-thread pass, after any fragment commit has been queued.
        if (getContentView() != null)
            getContentView().post(new Runnable() {

                @Override
                public void run() {
                    // The cast assumes the container holds a BaseFragment whenever it is not
                    // empty.
                    BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment != null) {
                        fragment.bindFloatingButton(floatingButton, locationView);
                    } else {
                        floatingButton.bindRecyclerView(null, null);
                        locationView.setAllowShown(false);
                    }
                }
            });
    }

    @Override
    public void openFragment(ActivityHost fragment, boolean addPre) {
        // Every open replaces the container with slide animations, with no check for a fragment of
        // the same class. Only addPre records a back-stack entry, which lets back restore the
        // replaced fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
        transaction.replace(R.id.container, fragment, fragment.getClass().getName());
        if (addPre)
            transaction.addToBackStack(null);
        transaction.commit();
    }

}
