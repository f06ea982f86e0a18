/*
 * Shows one media set as a screen with a collapsing toolbar header above a child MusicListFragment
 * that lists the set's tracks. The set comes in through the arguments written by newInstance.
 * onViewCreated picks one of two header styles by mediaSetId: sets -5, -4 and -8 get a tall cover
 * image and the album menu, and all others get a plain toolbar with the playlist menu. startLoad
 * is then called; loadInBackground fills albumNetPath on the shared mediaSet, and onLoadFinished
 * redraws the cover and titles. Scrolling the app bar fades the cover and header in
 * onOffsetChanged, while MediaSetPair and PlaybackFilter events rename the title or reload.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.MaskImageView;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.AndroidUtil;
import app.ui.misc.ActionRunnable;
import app.video.overlay.ActivityClickListener;
import app.tasks.ColorMath;
import app.skin.ThemeManager;
import app.skin.Theme;
import app.util4.CommonUtils;
import app.util2.AppUtils;
import app.media.db.MediaDbManager;
import app.media.query.TypedQuery;
import app.model.MediaSetPair;
import app.model2.PlaybackFilter;
import app.schedule.AppHelper;
import dialog2.BaseDialog;
import app.event.EventHandler;
import video.MediaSetMenu;
import android.graphics.Color;

public class AlbumMusicFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, Toolbar.OnMenuItemClickListener {

    public MediaSet mediaSet;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    public MaskImageView cover;

    /**
     * Stores the set under the key "set"; onViewCreated reads it back from that same key, so the
     * two must stay in step.
     */
    public static AlbumMusicFragment newInstance(MediaSet mediaSet) {
        AlbumMusicFragment bindingFragment = new AlbumMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", mediaSet);
        bindingFragment.setArguments(bundle);
        return bindingFragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_album_music;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        // The query result's target is cast to String and written into the same mediaSet object
        // the UI reads, and that object is returned as the load result.
        this.mediaSet.albumNetPath = (String) MediaDbManager.getInstance().runInTransaction(new TypedQuery(this.mediaSet, 3)).target;
        return this.mediaSet;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        Bundle arguments = getArguments();
        // Missing arguments and a missing "set" entry are handled alike: both go to the fallback
        // below.
        MediaSet mediaSet = arguments != null ? arguments.getParcelable("set") : null;
        if (mediaSet == null) {
            mediaSet = com.bumptech.glide.c_2.x(0, this.activity);
        }
        this.mediaSet = mediaSet;
        this.toolbar = view.findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        this.toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 26));
        this.toolbar.setOnMenuItemClickListener(this);
        ColorMath.applyToolbarTheme(this.toolbar);
        this.collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        // The content scrim is transparent when the host is ActivityAlbumMusic and black in any
        // other host; the status bar scrim is always transparent.
        this.collapsingToolbar.setContentScrimColor(this.activity instanceof ActivityAlbumMusic ? 0 : Color.BLACK);
        this.collapsingToolbar.setStatusBarScrimColor(0);
        this.cover = view.findViewById(R.id.musicset_album);
        ((AppBarLayout) this.rootView.findViewById(R.id.appbar_layout)).addOnOffsetChangedListener(this);
        this.toolbar.setTitle(com.bumptech.glide.c_2.C(this.mediaSet));
        this.toolbar.setTitleTextAppearance(this.activity, R.style.AppToolbarTitle);
        // Album, artist and genre sets get the large cover header
        if (this.mediaSet.mediaSetId == -5 || this.mediaSet.mediaSetId == -4 || this.mediaSet.mediaSetId == -8) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) this.collapsingToolbar.getLayoutParams();
            // The header takes 60% of the screen's short side, e.g. a 1080 px short side gives a
            // 648 px header.
            layoutParams.height = (int) (CommonUtils.getScreenShortSide(this.activity) * 0.6f);
            this.collapsingToolbar.setLayoutParams(layoutParams);
            this.cover.setMaskColor(436207616);
            MaskImageView maskImageView = this.cover;
            MediaSet mediaSet2 = this.mediaSet;
            int mediaSetId = mediaSet2.mediaSetId;
            // The placeholder follows the set type: -8 shows the genre default, -4 the artist
            // default and -5 the album default.
            AppUtils.loadGifOrImage(maskImageView, CommonUtils.getSetAlbumArtUri(mediaSet2), mediaSetId == -8 ? R.drawable.ic_default_genre : mediaSetId == -4 ? R.drawable.ic_default_artist : mediaSetId == -5 ? R.drawable.ic_default_albums : R.drawable.default_album_large);
            this.toolbar.setTag("ignore");
            this.toolbar.inflateMenu(R.menu.menu_activity_album_music);
            boolean z = false;
            // z is false only for an album set (-5) that has a non-null description; every other
            // cover set gets true.
            if (!(this.mediaSet.mediaSetId == -5 && this.mediaSet.description != null)) {
                z = true;
            }
            // The item shows only when both z and AppHelper.autoRetry are true, but the delayed
            // action below depends only on z.
            this.toolbar.getMenu().findItem(R.id.menu_appwall).setVisible(z && AppHelper.autoRetry);
            if (z) {
                AppWallView appWallView = (AppWallView) this.toolbar.getMenu().findItem(R.id.menu_appwall).getActionView();
                if (appWallView != null) {
                    // Runs 300 ms later on the view's message queue; a null action view skips it.
                    appWallView.postDelayed(new ActionRunnable(20, this, appWallView), 300L);
                }
            }
        } else {
            // Turning the collapsing title off here is what makes onLoadFinished skip its cover
            // reload for these sets.
            this.collapsingToolbar.setTitleEnabled(false);
            this.toolbar.inflateMenu(R.menu.menu_activity_playlist_music);
            // The add item shows only for positive set ids; zero and negative ids hide it.
            this.toolbar.getMenu().findItem(R.id.menu_add).setVisible(this.mediaSet.mediaSetId > 0);
            ThemeManager instance = ThemeManager.getInstance();
            instance.applyTag(this.toolbar, instance.getCurrentTheme(), null, "toolbar");
        }
        startLoad(null);
        // Skips the child transaction when the fragment has no host. commitAllowingStateLoss lets
        // the replace go through even after state has been saved.
        if (getHost() != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.main_child_fragment_container, MusicListFragment.newInstance(this.mediaSet), MusicListFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onLoadFinished(Object obj, Object obj2) {
        // The cover is redrawn only while the collapsing title is enabled and the activity is not
        // destroyed, so no image load targets a dead activity.
        if (this.collapsingToolbar.isTitleEnabled() && !((BaseActivity) this.activity).isDestroyed()) {
            MaskImageView maskImageView = this.cover;
            MediaSet mediaSet3 = this.mediaSet;
            int mediaSetId = mediaSet3.mediaSetId;
            AppUtils.loadGifOrImage(maskImageView, CommonUtils.getSetAlbumArtUri(mediaSet3), mediaSetId == -8 ? R.drawable.ic_default_genre : mediaSetId == -4 ? R.drawable.ic_default_artist : mediaSetId == -5 ? R.drawable.ic_default_albums : R.drawable.default_album_large);
        }
        this.toolbar.setTitle(com.bumptech.glide.c_2.C(this.mediaSet));
        // Copies the toolbar title so the collapsed and expanded titles always match.
        this.collapsingToolbar.setTitle(this.toolbar.getTitle());
    }

    @Override
    public final void bindFloatingButton(CustomFloatingActionButton customFloatingActionButton, RecyclerLocationView recyclerLocationView) {
        super.bindFloatingButton(customFloatingActionButton, recyclerLocationView);
        View view = this.rootView;
        if (view != null) {
            // The rest of the button wiring is posted to the root view so it runs on a later pass
            // of the main thread; nothing is posted once the view is gone.
            view.post(new android.support.v4.media.g_2(this, 19, customFloatingActionButton, recyclerLocationView));
        }
    }

    @Override
    public final void onCustomEvent(Object obj) {
        if (obj instanceof MediaSetPair) {
            MediaSetPair mediaSetPair = (MediaSetPair) obj;
            // A match on either side of the pair renames this set to the second set's name.
            if (mediaSetPair.first.equals(this.mediaSet) || mediaSetPair.second.equals(this.mediaSet)) {
                this.mediaSet.name = mediaSetPair.second.name;
                this.toolbar.setTitle(com.bumptech.glide.c_2.C(this.mediaSet));
                this.collapsingToolbar.setTitle(this.toolbar.getTitle());
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // Open dialogs are dismissed before the view is torn down so none outlive it.
        BaseDialog.dismissAll();
        super.onDestroyView();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Every item id returns true below, including ids this switch does not handle.
        switch (menuItem.getItemId()) {
            case R.id.menu_add:
                ActivitySelectMedia.start3(this.activity, this.mediaSet);
                break;
            case R.id.menu_more:
                // The popup anchors on the toolbar's own view for the tapped item; if that view is
                // not found, nothing is shown.
                View findViewById = this.toolbar.findViewById(menuItem.getItemId());
                if (findViewById != null) {
                    new MediaSetMenu((BaseActivity) this.activity, this.mediaSet, 1).show(findViewById);
                    break;
                }
                break;
            case R.id.menu_search:
                BActivity bActivity = this.activity;
                int i = ActivitySearch.DEFAULT_VALUE;
                AndroidUtil.start(bActivity, ActivitySearch.class);
                break;
        }
        return true;
    }

    @EventHandler
    public void onMusicListChanged(PlaybackFilter playbackFilter) {
        // Any PlaybackFilter event reloads the set, whatever the filter holds.
        startLoad(null);
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when the bar is fully expanded and grows negative as it collapses, so
        // its absolute value is the distance collapsed.
        int abs = Math.abs(i);
        float totalScrollRange = (float) appBarLayout.getTotalScrollRange();
        // The collapsed fraction runs from 0 to 1; a zero scroll range yields 0 instead of a
        // division by zero. The cover alpha is 1 minus this, so the cover fades out linearly.
        float abs2 = totalScrollRange > 0.0f ? ((float) Math.abs(abs)) / totalScrollRange : 0.0f;
        this.cover.setAlpha(1.0f - abs2);
        float height = ((float) this.toolbar.getHeight()) * 0.5f;
        // Header alpha drops from 1 to 0 over one toolbar height near the end of the scroll. With
        // a range of 600 and a toolbar of 112 (half 56), offset 488 gives (600-488-56)/56 = 1,
        // offset 516 gives 0.5, and 544 or more gives 0.
        float clamp = com.bumptech.glide.d_2.clamp((((float) (appBarLayout.getTotalScrollRange() - abs)) - height) / height, 0.0f, 1.0f);
        // The last argument is true only when the header is fully faded and b_2.w() also returns
        // true.
        AppUtils.applyStatusBar(0, this.activity instanceof ActivityAlbumMusic ? this.activity.getWindow() : this.activity.getWindow(), clamp <= 0.0f && android.support.v4.media.b_2.w());
        this.collapsingToolbar.setAlpha(clamp);
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Cover-header sets get the status bar reset with false after the base theme handling.
        if (this.mediaSet.mediaSetId == -5 || this.mediaSet.mediaSetId == -4 || this.mediaSet.mediaSetId == -8) {
            AppUtils.applyStatusBar(0, this.activity.getWindow(), false);
        }
    }
}
