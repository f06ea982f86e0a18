/*
 * Shows the full-screen player: PlayPagerFragment fills the container, and on first use a lyrics
 * guide is stacked above it. On every bind and every media change, UpdateSkinTask redraws the
 * background from the current item. The visualizer depends on the record-audio permission.
 * checkRecordPermission requests it with code 12307, and a grant enables VisualizerHolder. A
 * denial opens a dialog whose result returns to onActivityResult under 12307, where the permission
 * is read again. Results for code 13800 go to the pager fragment.
 */
package com.prisario.music.activity.music;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.WindowUtils;
import com.lb.library.dialog.base.DialogBuilder;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.PermissionDialog;
import com.lb.library.permission.PermissionRequest;

import app.audioeffect.VisualizerHolder;
import app.event.Subscriber;
import app.model2.MediaItemHolder;
import app.play.PlayPagerFragment;
import app.playback.PlaybackController;
import app.ui4.UpdateSkinTask;
import app.video.ui.LrcGuideFragment;
import app.skin.Theme;
import app.skin.ThemeManager;
import core.media.video.util.LockHelper;
import core.media.video.util.VideoEditState;
import core.media.player.util.Settings;

import java.util.List;

import permission.PermissionCallbacks;

/**
 * Full-screen player; the art of the current media is drawn behind the content in albumView.
 */
public class MusicPlayActivity extends BaseMediaActivity implements PermissionCallbacks {

    /**
     * Assigned only on a fresh start; after recreation it stays null, so code-13800 results then
     * fall through to super.
     */
    private PlayPagerFragment musicFragment;

    public ImageView albumView;

    public static final String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_musicplay;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        albumView = (ImageView) findViewById(R.id.music_play_skin);
        if (savedInstanceState == null) {
            VideoEditState.onActivityCreate(this, true);
            musicFragment = new PlayPagerFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, musicFragment, PlayPagerFragment.class.getName());
            transaction.commit();

            // The guide is shown once: the flag is cleared before it is added. It goes on the back
            // stack so that back removes it before leaving the screen.
            if (Settings.getInstance().isShowGuide()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Settings.getInstance().setShowGuide(false);
                fragmentTransaction.add(R.id.container, new LrcGuideFragment(), LrcGuideFragment.class.getName());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
        // Runs on every bind, including recreation, so the background matches the current media
        // before the next media change. A null media leaves the image as it is.
        onMusicChanged(new MediaItemHolder(PlaybackController.getInstance().getCurrentItem()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only non-cancelled 13800 results reach the pager. Cancelled ones, or any after
        // recreation, go to super.
        if (requestCode == 13800 && resultCode != RESULT_CANCELED && musicFragment != null) {
            musicFragment.onActivityResult(requestCode, resultCode, intent);
            return;
        } else if (requestCode == 12307) {
            // 12307 is the code of the denial dialog below. On return the visualizer follows
            // whatever the permission is now, so it is turned off if the permission is still
            // missing.
            VisualizerHolder.setEnabled(PermissionUtil.hasPermissions(this, recordPermissions));
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Subscriber
    public void onMusicChanged(MediaItemHolder event) {
        // A null item leaves the current background untouched.
        if (event.mediaItem != null) {
            new UpdateSkinTask(this, event).run();
        }
    }

    @Override
    public void openFragment(ActivityHost fragment, boolean b) {
        // Unlike MainActivity, this never replaces content or clears the back stack. The new
        // fragment is always added over the hidden top, and only b decides whether back can pop
        // it.
        BaseFragment top = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.top_in, R.anim.fade_out, R.anim.fade_in, R.anim.top_out);
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(R.id.container, fragment, fragment.getClass().getName());
        if (b) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    @Subscriber
    public void onThemeChanged(Theme event) {
        // Ignores the event and forces a non-light status bar whatever the theme, which suits the
        // image-backed player.
        WindowUtils.setLightStatusBar(this, false);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            // Popping a fragment can change the status bar, so it is forced again; the null event
            // is not read.
            onThemeChanged(null);
        } else {
            AndroidUtil.end(this);
        }
    }

    public void openAlbum(MediaSet item) {
        ActivityRelativeAlbum.start(this, item);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        // The dialog carries request code 12307, so its outcome comes back through
        // onActivityResult.
        DialogBuilder builder = LockHelper.createDialogBuilder(this);
        builder.title = (getString(R.string.permission_title));
        builder.message = getString(R.string.permission_record_ask_again);
        Theme themeConfig = ThemeManager.getInstance().getCurrentTheme();
        builder.positiveColor = (themeConfig.getThemeColor());
        builder.negativeColor = (themeConfig.getThemeColor());
        PermissionDialog.Builder b = new PermissionDialog.Builder(this);
        b.setDialogBuilder(builder);
        b.setRequestCode(12307);
        b.build().show();
    }

    public boolean checkRecordPermission() {
        // Returns false while a request is in flight; the grant is handled later in
        // onPermissionsGranted. Returns true, and enables the visualizer at once, when already
        // granted.
        if (!PermissionUtil.hasPermissions(this, recordPermissions)) {
            DialogBuilder builder = LockHelper.createDialogBuilder(this);
            builder.title = (getString(R.string.permission_title));
            builder.message = getString(R.string.permission_record_ask);
            Theme themeConfig = ThemeManager.getInstance().getCurrentTheme();
            builder.positiveColor = (themeConfig.getThemeColor());
            builder.negativeColor = (themeConfig.getThemeColor());
            PermissionRequest.Builder p = new PermissionRequest.Builder(this, 12307, recordPermissions);
            p.setDialogBuilder(builder);
            PermissionUtil.requestPermissions(p.build());
            return false;
        }
        VisualizerHolder.setEnabled(true);
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        // A partial grant still fails this check and is treated as a denial.
        if (PermissionUtil.hasPermissions(this, recordPermissions)) {
            VisualizerHolder.setEnabled(true);
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }
}
