/*
 * Holds one folder row: it finds the icon, name and count views, and on a tap it asks the
 * selection fragment's parent, which must be a VideoOrFolderFragment, to switch to tab 1 with the
 * bound folder.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import ui.library.VideoOrFolderFragment;
import app.views.BaseViewHolder;

public final class FolderViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final TextView nameView;
    public final TextView countView;
    public final ImageView iconView;
    public final SelectVideoFolderFragment adapter;
    /**
     * FolderAdapter assigns this on every bind; onClick passes it on, so a tap before the first
     * bind would pass null.
     */
    public MediaSet mediaSet;

    public FolderViewHolder(SelectVideoFolderFragment adapter, View rootView) {
        super(rootView);
        this.adapter = adapter;
        iconView = rootView.findViewById(R.id.iv_folder_icon);
        nameView = rootView.findViewById(R.id.tv_name);
        countView = rootView.findViewById(R.id.tv_num);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        ((VideoOrFolderFragment) adapter.getParentFragment()).switchTab(1, mediaSet);
    }
}
