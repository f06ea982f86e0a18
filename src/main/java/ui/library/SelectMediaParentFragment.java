/*
 * Hosts either AudioPermissionFragment or the music selection list in fl_container, and swaps
 * between them when the audio permission state changes. On a fresh start it reads the current
 * state and shows the matching child; after that, only EnabledFlag events whose value differs from
 * the cached state cause a swap. updateList pushes a new keyword and item list into the hosted
 * SelectMusicFragment and switches between the list and the empty view by the new count. It then
 * refreshes the selection state. It does nothing while another child is shown.
 */
package ui.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.event.EventHandler;
import app.model.EnabledFlag;
import app.video.ui.AudioPermissionFragment;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;

import java.util.List;

public class SelectMediaParentFragment extends BaseFragment {
    /**
     * Cached state compared against incoming events, so repeated events with the same value never
     * rebuild the child.
     */
    public boolean permissionGranted;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_select_music_parent;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // A null bundle means a fresh start; on recreation the child FragmentManager restores the
        // existing child itself, so no replace is done.
        if (bundle == null) {
            this.permissionGranted = com.bumptech.glide.e_2.k((BaseActivity) this.activity);
            showContent(this.permissionGranted);
        }
    }

    public final void showContent(boolean isPermissionGranted) {
        BaseFragment baseFragment;
        if (isPermissionGranted) {
            baseFragment = AudioPermissionFragment.newInstance(false); //Permission screen audio file
        } else {
            baseFragment = new SelectMusicFragment(); //List music screen
        }
        // replace removes whatever is in the container first, so only one child is shown.
        // commitAllowingStateLoss lets the swap go through even if the fragment's state has
        // already been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, baseFragment, baseFragment.getClass().getName()).commitAllowingStateLoss();
    }

    public final void updateList(String keyword, List items) {
        Fragment findFragmentById = getChildFragmentManager().findFragmentById(R.id.fl_container);
        if (findFragmentById instanceof SelectMusicFragment) {
            SelectMusicFragment selectMusicFragment = (SelectMusicFragment) findFragmentById;
            // Skips the update if the child's view has not been created yet, because the adapter
            // is only assigned in its onViewCreated.
            if (selectMusicFragment.adapter != null) {
                switch (selectMusicFragment.adapter.mode) {
                    case 0:
                        selectMusicFragment.adapter.items = items;
                        selectMusicFragment.adapter.keyword = keyword;
                        selectMusicFragment.adapter.notifyDataSetChanged();
                        break;
                    default:
                        selectMusicFragment.adapter.items = items;
                        selectMusicFragment.adapter.keyword = keyword;
                        selectMusicFragment.adapter.notifyDataSetChanged();
                }
                if (selectMusicFragment.adapter != null) {
                    // An empty result hides the select bar and shows the placeholder; for example,
                    // a keyword that matches no item gives a count of 0 and takes the else branch.
                    if (selectMusicFragment.adapter.count() > 0) {
                        selectMusicFragment.layoutSelect.setVisibility(View.VISIBLE);
                        selectMusicFragment.emptyHelper.hideEmpty();
                    } else {
                        selectMusicFragment.layoutSelect.setVisibility(View.GONE);
                        selectMusicFragment.emptyHelper.showEmpty();
                    }
                }
                // Recomputes the select-all icon against the new, possibly shorter, list and
                // passes the selection to the activity again.
                selectMusicFragment.refreshSelection();
            }
        }
    }

    @EventHandler
    public void onAudioPermissionChanged(EnabledFlag enabledFlag) {
        boolean enabled = enabledFlag.enabled;
        // Ignores events that repeat the current state.
        if (this.permissionGranted != enabled) {
            this.permissionGranted = enabled;
            showContent(enabled);
        }
    }
}
