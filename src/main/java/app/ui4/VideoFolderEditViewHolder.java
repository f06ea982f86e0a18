/*
 * Holds one row of the folder list in VideoFolderEditActivity. A tap anywhere on the row toggles
 * the select icon and adds or removes the row's MediaSet in the shared list kept in
 * MediaDataSource2.extra, then asks the activity to refresh its selection state. As a
 * TagInterpreter it hands themed check-box styling to AppUtils.applyCheckBoxState.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.skin.TagInterpreter;
import app.skin.Theme;
import app.util3.AppUtils;
import app.video.overlay.MediaDataSource2;
import app.views.BaseViewHolder;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoFolderEditActivity;

import java.util.List;

public final class VideoFolderEditViewHolder extends BaseViewHolder implements View.OnClickListener, TagInterpreter {
    public final VideoFolderEditActivity activity;
    public final TextView count;
    public final ImageView icon;
    /**
     * Set by the adapter on bind; the click handler adds or removes this exact object in the
     * shared list.
     */
    public MediaSet mediaSet;
    public final TextView name;
    public final ImageView select;

    public VideoFolderEditViewHolder(VideoFolderEditActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.icon = itemView.findViewById(R.id.iv_folder_icon);
        this.name = itemView.findViewById(R.id.tv_name);
        this.count = itemView.findViewById(R.id.tv_num);
        this.select = itemView.findViewById(R.id.iv_select);
        itemView.setOnClickListener(this);
    }

    @Override
    public boolean interpretTag(Theme resources, Object drawable, View view) {
        AppUtils.applyCheckBoxState(resources, drawable, view);
        // Returns false after applying the check-box state.
        return false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The icon's selected flag decides between add and remove, so it has to match the
        // MediaSet's membership in the shared list.
        if (select.isSelected()) {
            select.setSelected(false);
            ((List) MediaDataSource2.getInstance().extra).remove(mediaSet);
        } else {
            select.setSelected(true);
            ((List) MediaDataSource2.getInstance().extra).add(mediaSet);
        }
        // Called after the shared list changes, so the activity reads the updated selection.
        activity.updateSelectionState();
    }
}
