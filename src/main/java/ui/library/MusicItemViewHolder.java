/*
 * Holds the views of one music row and toggles that row's item in the owning fragment's selection
 * when the row is tapped. SelectMediaAdapter.bindItem assigns music and sets the selector state
 * before the row is used. Each tap flips the selector, adds the item to fragment.selectedItems or
 * removes it, and then asks the fragment to refresh its select-all icon and the activity's count.
 */
package ui.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.views.BaseViewHolder;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

/** Row of the music selection list. */
public final class MusicItemViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final TextView nameView;
    public final TextView artistView;
    public final ImageView selectorView;
    /**
     * Reassigned on every bind, so it follows the row when the view is recycled for another
     * position.
     */
    public MediaItem music;
    public final SelectMusicFragment fragment;

    public MusicItemViewHolder(SelectMusicFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.nameView = view.findViewById(R.id.music_item_name);
        this.artistView = view.findViewById(R.id.music_item_artist);
        ImageView menuView = view.findViewById(R.id.item_menu);
        this.selectorView = view.findViewById(R.id.music_item_selector);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        SelectMusicFragment fragment = this.fragment;
        // The selector's selected flag decides the direction of the toggle; bindItem sets it from
        // selectedItems, which keeps the two in step. remove drops only the first equal element.
        if (this.selectorView.isSelected()) {
            this.selectorView.setSelected(false);
            fragment.selectedItems.remove(music);
        } else {
            this.selectorView.setSelected(true);
            fragment.selectedItems.add(music);
        }
        int unused = SelectMusicFragment.defaultSort;
        // This must run after the list has changed, so that the select-all icon compares the new
        // selection size with the adapter's item count.
        fragment.refreshSelection();
    }
}
