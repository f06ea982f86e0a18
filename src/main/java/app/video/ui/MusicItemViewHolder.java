/*
 * Holds one playlist row in VideoPlaylistFragment. During a drag the row is dimmed to 0.6 alpha
 * while selected and set back to full alpha in resetState. A tap on the menu icon or on the row
 * shows the audio permission dialog, the playlist menu, an interstitial, or a toast, or queues an
 * IO task. Which one happens depends on e_2.k, mediaSet.isSelected and the fragment's playlists
 * field.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.bumptech.glide.e_2;
import app.schedule.AppHelper;
import ui.permission.AudioPermissionDialog;
import app.dialog2.MediaSetMenuDialog;
import app.ui.misc.ActionRunnable;
import app.util4.CommonUtils;
import app.views.BaseViewHolder;
import ui.recycle.ItemTouchFeedback;

public final class MusicItemViewHolder extends BaseViewHolder implements ItemTouchFeedback,
        View.OnClickListener {

    public final ImageView imageView;
    public final TextView titleView;
    public final TextView extraView;
    public final ImageView menuView;
    public final VideoPlaylistFragment adapter;
    /**
     * PlaylistDragAdapter assigns this on every bind; every click branch reads it.
     */
    public MediaSet mediaSet;


    public MusicItemViewHolder(VideoPlaylistFragment adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.imageView = itemView.findViewById(R.id.music_item_image);
        this.menuView = itemView.findViewById(R.id.music_item_menu);
        this.titleView = itemView.findViewById(R.id.music_item_title);
        this.extraView = itemView.findViewById(R.id.music_item_extra);
        menuView.setOnClickListener(this);
        // The menu icon is hidden when the fragment's playlists is non-null. This is decided only
        // once, at construction, so a recycled holder keeps the visibility it was created with.
        menuView.setVisibility(adapter.playlists != null ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void resetState() {
        itemView.setAlpha(1.0f);
    }

    @Override
    public final void onItemSelected() {
        itemView.setAlpha(0.6f);
    }


    @Override
    public final void onClick(View view) {
        if (view == menuView) {
            // When e_2.k holds for the activity and the set is selected, the permission dialog
            // replaces the menu dialog.
            if (e_2.k((BaseActivity) adapter.activity) && mediaSet.isSelected)
                new AudioPermissionDialog().show(((BaseActivity) adapter.activity).getSupportFragmentManager(), null);
            else
                MediaSetMenuDialog.newInstance(mediaSet).show(((BaseActivity) adapter.activity).getSupportFragmentManager(), null);
        } else {
            // With no playlists list, a row tap goes through the same permission check and
            // otherwise through an interstitial with a PermissionCallback of type 3. The early
            // return keeps the playlist branch below from running.
            if (adapter.playlists == null) {
                if (e_2.k((BaseActivity) adapter.activity) && mediaSet.isSelected)
                    new AudioPermissionDialog().show(((BaseActivity) adapter.activity).getSupportFragmentManager(), null);
                else app.common.AppHelper.showFeaturesInterstitial(adapter.activity, new PermissionCallback(this, 3));
                return;
            }
            // A non-null but empty playlists list only shows a toast; otherwise ActionRunnable 28
            // runs on the IO executor with this holder and the set.
            if (CommonUtils.isEmptyCollection(adapter.playlists))
                app.thread.CommonUtils.showToastResId(R.string.no_music_enqueue, adapter.activity);
            else
                AppHelper.getIoExecutor().execute(new ActionRunnable(28, this, mediaSet));
        }
    }


}
