/*
 * Shows the video playlists in a VideoPlaylistFragment, with a VideoToAudioControlFragment in a
 * second container. It has two modes. In browsing mode, items is null. In add-to-list mode, items
 * is the list that startWithItems or startWithItem placed in ObjectStore under "key_video_items".
 * interceptBeforeSetContentView reads that list back. Whether it is null then decides the toolbar
 * title and which menu actions are visible. The controller container is shown or hidden from the
 * player type's pair index: once when the view is bound, and again on each PairHolder event.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtil;

import app.util2.ObjectStore;

import app.video.ui.VideoToAudioControlFragment;
import app.dialog.NewPlaylistDialog;
import app.dialog.VideoMenuDialog;
import app.event.Subscribe;
import app.video.ui.VideoPlaylistFragment;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.data.PairHolder;
import app.playback.PlaybackController;

import java.util.List;

public class VideoPlayListActivity extends BaseMediaActivity implements View.OnClickListener {
    /**
     * Null means browsing mode; non-null means the screen was opened to add these items to a list.
     */
    private List<MediaItem> items;
    private CustomToolbarLayout toolbarLayout;

    public static void start(Context context) {
        AndroidUtil.start(context, VideoPlayListActivity.class);
    }


    /**
     * The list travels through ObjectStore rather than the Intent, so this key must match the one
     * read in interceptBeforeSetContentView.
     */
    public static void startWithItems(Context context, List<MediaItem> items) {

        ObjectStore.put(items, "key_video_items");
        AndroidUtil.start(context, VideoPlayListActivity.class);
    }

    public static void startWithItem(Context context, MediaItem item) {
        // A single item is wrapped as a one-element list so the reader's cast to List<MediaItem>
        // still holds.
        ObjectStore.put(CollectionUtil.asList(item), "key_video_items");
        AndroidUtil.start(context, VideoPlayListActivity.class);
    }

    @Override
    protected void bindView(View mainView, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // A null items list gives the video_play_list title; any list, even an empty one, gives
        // add_to_list.
        toolbarLayout.showBackToolbar(this, items==null? getResources().getString(R.string.video_play_list): getResources().getString(R.string.add_to_list));
        // Fragments are created only on first creation; after recreation the fragment manager
        // restores them, and replacing them again would discard the restored instances.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.rl_container, new VideoPlaylistFragment(), VideoPlaylistFragment.class.getName());
            // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at
            // the cost that the transaction may not survive a restore.
            ft.commitAllowingStateLoss();
            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
            ft2.replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName());
            ft2.commitAllowingStateLoss();
        }
        // Applies the current player type straight away, so the controller is right before any
        // event arrives.
        onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
    }

    @Override

    protected int getLayoutId() {
        return R.layout.layout_activity_play_list;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle bundle) {
        items=(List<MediaItem>) ObjectStore.get("key_video_items", false);
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_add) {
            NewPlaylistDialog.newInstance(VideoPlaylistFragment.LIST_TYPE).show(getSupportFragmentManager(), VideoPlayListActivity.class.getName());
        } else if (id == R.id.menu_more) {
            new VideoMenuDialog(this, 3).show(v);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_play_list_activity, menu);
        // A listener is attached only when the action view is an ImageView; a null or other view
        // gets none.
        View actionView = menu.findItem(R.id.menu_more).getActionView();
        if (actionView instanceof ImageView) {
            actionView.setOnClickListener(this);
        }
        // More and appwall actions show only in browsing mode.
        menu.findItem(R.id.menu_more).setVisible(items == null);

        final MenuItem appwallItem = menu.findItem(R.id.menu_appwall);
        AppWallView appWallView1 = (AppWallView) appwallItem.getActionView();
        if (appWallView1 != null) { // 注意判空
            // The refresh is posted to run 100 ms later on the view's queue instead of during menu
            // creation.
            appWallView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appWallView1.refresh();
                }
            }, 100);
        }
        menu.findItem(R.id.menu_appwall).setVisible(items == null);
        View actionView2 = menu.findItem(R.id.menu_add).getActionView();
        if (actionView2 instanceof ImageView) {
            actionView2.setOnClickListener(this);
        }
        // menu_add stays hidden in both modes even though its click listener is wired above.
        menu.findItem(R.id.menu_add).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe
    public void onMediaDisplayChanged(PairHolder event) {
        // The controller appears only when the pair index is exactly 3; every other index hides
        // it.
        if (event.pair.index != 3) {
            findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        // After the base handling, the theme is re-applied to the whole content view so that views
        // inflated here pick it up.
        ThemeManager.getInstance().apply(getContentView());
    }
}
