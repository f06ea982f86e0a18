package app.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

/**
 * Last guide page. Finishing removes whatever fragment holds the controller container and clears
 * the activity's guide flag.
 */
public class VideoHelpSecondFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public final int getLayoutId() {
        return R.layout.video_layout_video_player_help2;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        view.findViewById(R.id.finish).setOnClickListener(this);
        view.findViewById(R.id.fragment_video_player_guide2).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish || id == R.id.fragment_video_player_guide2) {
            VideoPlayActivity activity = (VideoPlayActivity) this.activity;
            BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
            // If the container is empty, nothing is removed, firstTimeVideo stays set and no pending
            // step runs.
            if (fragment != null) {
                // Remove the current help fragment
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();

                // Reset state flag in Activity
                activity.firstTimeVideo = false;

                // The activity is passed to q0 only when completePending is set.
                if (activity.completePending) {
                    com.bumptech.glide.e_2.q0(activity);
                }
            }
        }
    }
}
