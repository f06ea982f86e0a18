/*
 * Inflates fragment_play_visualizer through getLayoutId. onViewCreated binds nothing to the
 * inflated view.
 */
package app.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseFragment;

public class VisualizerFragment extends BaseFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_visualizer;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Empty implementation
    }
}
