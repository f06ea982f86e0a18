/*
 * Hosts one child page in fl_container. It shows LocalMediaFragment when audio permission is
 * granted and AudioPermissionFragment otherwise, and it swaps between them when an EnabledFlag
 * event reports a change.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.bumptech.glide.e_2;
import app.event.EventHandler;
import app.model.EnabledFlag;

public class LocalMusicFragment extends BaseFragment {

    public boolean audioPermissionGranted;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_main_local_music;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // On a fresh start the permission is checked and a child is added. After a restore, the
        // child manager has already brought back the old child, so the state is read from whether
        // the media page exists under its tag, and nothing is added again.
        if (savedInstanceState == null) {
            audioPermissionGranted = e_2.k((BaseActivity) activity);
            showPage(audioPermissionGranted);
        } else {
            audioPermissionGranted = getChildFragmentManager().findFragmentByTag(LocalMediaFragment.class.getName()) != null;
        }


    }

    public final void showPage(boolean status) {
        BaseFragment fragment;
        if (status) {
            fragment = new LocalMediaFragment();
        } else {
            fragment = new AudioPermissionFragment();
        }
        // The class name is used as the tag because the restore path looks the page up by it;
        // commitAllowingStateLoss avoids an exception when this runs after the state has been
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    @EventHandler
    public void onAudioPermissionChanged(EnabledFlag event) {
        // Events that repeat the current state are ignored, so the same page is not rebuilt.
        if (audioPermissionGranted != event.enabled) {
            audioPermissionGranted = event.enabled;
            showPage(event.enabled);
        }
    }
}
