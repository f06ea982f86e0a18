/*
 * Finds the views of one duplicate-group child row and toggles that item's selection when the row
 * is tapped. A tap changes the shared MediaDataSource2 selection and the group's children list
 * together. When the host's menuView is set, it also copies the children list into the equal group
 * held by the activity behind that registry. It then rebinds the row so the check mark follows.
 */
package app.playlist.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.ActivityFilterDuplicate;

import app.skin.ThemeManager;
import registry.DelegateRegistry;
import model.group.NamedGroup;

public final class DuplicateChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DuplicateChildAdapter adapter;
    public final TextView tvVideoName;
    public final TextView tvVideoPath;
    public final TextView tvVideoDate;
    public final TextView tvVideoSize;
    public final AppCompatImageView checkBox;
    public final AppCompatImageView ivThumb;

    public DuplicateChildHolder(DuplicateChildAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ivThumb = itemView.findViewById(R.id.pre_img);
        tvVideoName = itemView.findViewById(R.id.tv_video_name);
        tvVideoPath = itemView.findViewById(R.id.tv_video_path);
        tvVideoDate = itemView.findViewById(R.id.tv_video_date);
        tvVideoSize = itemView.findViewById(R.id.tv_video_size);
        checkBox = itemView.findViewById(R.id.checkbox);
        itemView.setOnClickListener(this);
        // Passing the host as interpreter lets MediaSetItemDelegate.interpretTag style tagged
        // views such as the checkbox.
        ThemeManager.getInstance().applyWithInterpreter(itemView, adapter.host);
    }

    @Override
    public final void onClick(View v) {
        int position = getAdapterPosition();
        // A holder being removed or not yet laid out has no position and so no item to toggle.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        MediaItem mediaItem = (MediaItem) adapter.items.get(position);
        // Membership in children decides the direction, keeping both lists in step: an item
        // already in children is removed from both, any other item is added to both.
        if (adapter.selectedGroup.children.contains(mediaItem)) {
            MediaDataSource2.getInstance().removeItem(mediaItem);
            adapter.selectedGroup.children.remove(mediaItem);
        } else {
            MediaDataSource2.getInstance().addItem(mediaItem);
            adapter.selectedGroup.children.add(mediaItem);
        }
        if (adapter.host.menuView != null) {
            // 将当前分组的选中结果同步回 ActivityFilterDuplicate 中对应的分组
            DelegateRegistry registry = (DelegateRegistry) adapter.host.menuView;
            NamedGroup group = adapter.selectedGroup;
            // The group is found by equality in the activity's groups and given this group's
            // children list, so both hold the same list object.
            int index = ((ActivityFilterDuplicate) registry.target).groups.indexOf(group);
            ((NamedGroup) ((java.util.List) ((ActivityFilterDuplicate) registry.target).groups).get(index)).children = group.children;
        }
        // Rebinding re-reads the shared selection list and updates the checkbox's selected state.
        adapter.notifyItemChanged(getAdapterPosition());
    }
}
