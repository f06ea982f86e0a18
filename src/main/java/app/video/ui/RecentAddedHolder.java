/*
 * Binds the "recently added" row of the video folder list. On a tap it records the current time
 * under "look_over_recent_added_time", then opens FolderVideoActivity with the set from c_2.x(1,
 * ...) for the owner's activity.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.FolderVideoActivity;
import app.views.BaseViewHolder;
import app.ui.misc.PlayerPrefs;

public final class RecentAddedHolder extends BaseViewHolder implements View.OnClickListener {
    public final ImageView icon;
    public final TextView titleText;
    public final TextView countText;
    public final VideoFolderFragment owner;

    public RecentAddedHolder(VideoFolderFragment videoFolderFragment, View view) {
        super(view);
        this.owner = videoFolderFragment;
        this.icon = view.findViewById(R.id.iv_item);
        this.titleText = view.findViewById(R.id.tv_item);
        this.countText = view.findViewById(R.id.tv_recent_added_num);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // apply writes asynchronously, so the activity starts without waiting for the write to
        // reach disk.
        PlayerPrefs.getInstance().prefs.edit().putLong("look_over_recent_added_time", System.currentTimeMillis()).apply();
        int i = VideoFolderFragment.FOLDER_SET_ID;
        FolderVideoActivity.start(this.owner.activity, com.bumptech.glide.c_2.x(1, this.owner.activity));
    }
}
