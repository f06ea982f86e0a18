package app.video.ui;

import android.view.View;

import com.prisario.music.activity.ActivityAddVideoToPlayList;
import com.prisario.music.activity.base.BaseActivity;

/**
 * One click listener for buttons of the list screens; kind picks the action and how target is
 * cast: 2 the back arrow of SearchFragment's toolbar, 3 the "add videos" button of an empty
 * playlist in VideoListFragment.
 */
public final class ToolbarNavClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ToolbarNavClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((BaseActivity) ((SearchFragment) target).activity).onBackPressed();
                return;
            default:
                VideoListFragment fragment = (VideoListFragment) target;
                ActivityAddVideoToPlayList.start2(fragment.activity, fragment.mediaSet);
                return;
        }
    }
}
