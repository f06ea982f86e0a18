/*
 * Holds one folder row and routes its gestures. A tap on the more icon opens FolderMenuDialog with
 * the row's MediaSet under the "mediaSet" argument; a tap elsewhere opens the history screen for
 * set id -2 and otherwise passes a UiActionTask with action 2 to the features interstitial helper,
 * which opens the folder's video list. A long press is handled only for set id -6: it marks
 * MediaDataSource2 active, adds the set to its extra list and starts VideoFolderEditActivity.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.HistoryVideoActivity;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.common.AppHelper;
import app.dialog2.FolderMenuDialog;
import app.video.overlay.MediaDataSource2;
import app.views.BaseViewHolder;

import java.util.List;

public final class VideoFolderViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final VideoFolderFragment adapter;
    public final ImageView folderIcon;
    /**
     * Assigned after construction; it must be set before any tap on the row or long press, since
     * both read mediaSet.mediaSetId.
     */
    public MediaSet mediaSet;
    public final TextView nameText;
    public final ImageView moreButton;
    public final TextView numText;
    public final TextView recentAddFlag;

    public VideoFolderViewHolder(VideoFolderFragment fragment, View view) {
        super(view);
        this.adapter = fragment;
        this.folderIcon = (ImageView) view.findViewById(R.id.iv_folder_icon);
        this.nameText = (TextView) view.findViewById(R.id.tv_name);
        this.recentAddFlag = (TextView) view.findViewById(R.id.tv_recent_add_flag);
        this.numText = (TextView) view.findViewById(R.id.tv_num);
        this.moreButton = (ImageView) view.findViewById(R.id.iv_more);
        // The row and the more icon share this listener, and onClick tells them apart by comparing
        // the view with moreButton.
        this.moreButton.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (this.moreButton == view) {
            MediaSet set = this.mediaSet;
            FolderMenuDialog dialog = new FolderMenuDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("mediaSet", set);
            dialog.setArguments(bundle);
            int folderSetId = VideoFolderFragment.FOLDER_SET_ID;
            dialog.show(((BaseActivity) this.adapter.activity).getSupportFragmentManager(), null);
            return;
        }
        // Set id -2 opens HistoryVideoActivity directly, without the interstitial.
        if (this.mediaSet.mediaSetId == -2) {
            int folderSetId = VideoFolderFragment.FOLDER_SET_ID;
            AndroidUtil.start(this.adapter.activity, HistoryVideoActivity.class);
            return;
        }
        int folderSetId = VideoFolderFragment.FOLDER_SET_ID;
        AppHelper.showFeaturesInterstitial(this.adapter.activity, new UiActionTask(this, 2));
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false leaves long presses on other sets unhandled by this holder.
        if (this.mediaSet.mediaSetId != -6) {
            return false;
        }
        // The shared MediaDataSource2 state is set before the edit activity is started.
        MediaDataSource2.getInstance().active = true;
        ((List) MediaDataSource2.getInstance().extra).add(this.mediaSet);
        int folderSetId = VideoFolderFragment.FOLDER_SET_ID;
        int editMode = VideoFolderEditActivity.DEFAULT_MODE;
        AndroidUtil.start(this.adapter.activity, VideoFolderEditActivity.class);
        return true;
    }
}
