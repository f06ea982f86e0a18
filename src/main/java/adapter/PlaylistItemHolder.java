/*
 * Binds one playlist row in the selection list. PlaylistSelectAdapter assigns set and the checkbox
 * state on bind. A click toggles the set in adapter.selected, mirrors that on the checkbox, then
 * marks the listener activity's doneButton selected whenever at least one set is chosen.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityPlaylistSelect;

import app.skin.ThemeManager;
import equalizer.ui.SelectionListener;

public final class PlaylistItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView image;
    public final ImageView checkbox;
    public final TextView title;
    public final TextView extra;
    public final PlaylistSelectAdapter adapter;
    /**
     * Assigned on bind; clicks use this object as the key into adapter.selected.
     */
    public MediaSet set;

    public PlaylistItemHolder(PlaylistSelectAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = (ImageView) view.findViewById(R.id.music_item_image);
        checkbox = (ImageView) view.findViewById(R.id.music_item_checkbox);
        title = (TextView) view.findViewById(R.id.music_item_title);
        extra = (TextView) view.findViewById(R.id.music_item_extra);
        itemView.setOnClickListener(this);
        ThemeManager.getInstance().apply(view);
    }

    @Override
    public final void onClick(View view) {
        // HashSet.remove returns true only if the set was present, so one call both tests and
        // unselects; membership uses MediaSet's equals and hashCode.
        if (adapter.selected.remove(set)) {
            checkbox.setSelected(false);
        } else {
            adapter.selected.add(set);
            checkbox.setSelected(true);
        }

        SelectionListener listener = adapter.listener;
        if (listener != null) {
            int i = adapter.selected.size();
            // The listener must be an ActivityPlaylistSelect, or this cast throws.
            View confirmView = ((ActivityPlaylistSelect) listener).doneButton;
            // After the last selected set is removed, the size is 0 and the done button is
            // deselected.
            confirmView.setSelected(i > 0);
        }
    }
}
