package ui.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseFragment;

import app.util2.MultiTargetHandler;
import app.video.ui.SelectVideoFolderFragment;
import app.video.ui.UiActionTask;

/**
 * Hosts one of two child pickers in fl_container and swaps between them by tab index. Index 0
 * shows a folder picker given this fragment's set and filter. Any other index shows
 * SelectMediaFragment with the passed set as the source and this fragment's set as the playlist
 * set.
 */
public class VideoOrFolderFragment extends BaseFragment {
    public MediaSet mediaSet;
    public String editString;
    public int tabIndex = 0;
    public BaseFragment currentFragment;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_fragment_video_or_folder;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            this.mediaSet = (MediaSet) getArguments().getParcelable("set");
        }
        // Further setup is deferred by 500 ms through UiActionTask with code 8.
        MultiTargetHandler.getInstance().postDelayed2(new UiActionTask(this, 8), 500L);
    }

    /**
     * The new child replaces whatever is in fl_container and is added to the back stack. If this
     * fragment is not attached, the child is only stored and no transaction runs.
     */
    public final void switchTab(int index, MediaSet mediaSet) {
        this.tabIndex = index;
        if (index == 0) {
            this.currentFragment = new SelectVideoFolderFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("set", this.mediaSet);
            bundle.putString("editString", this.editString);
            this.currentFragment.setArguments(bundle);
        } else {
            this.currentFragment = SelectMediaFragment.newInstance(mediaSet, this.mediaSet, this.editString);
        }
        if (isAdded()) {
            // commitAllowingStateLoss lets the switch go through even after the host state was
            // saved, but the change may then be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, this.currentFragment, SelectVideoFolderFragment.class.getSimpleName()).addToBackStack(this.currentFragment.getTag()).commitAllowingStateLoss();
        }
    }
}
