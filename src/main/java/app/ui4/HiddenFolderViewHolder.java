/*
 * Holds the views of one hidden-folder row and the MediaSet that HiddenFoldersAdapter binds to it.
 * A tap on the menu icon passes this holder to a DispatchRunnable with code 29 on the IO executor,
 * so the runnable can read the bound MediaSet when it runs.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hidemedia.DispatchRunnable;
import app.views.BaseViewHolder;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

public final class HiddenFolderViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final ImageView album;
    public final TextView artist;
    public final ImageView menu;
    /**
     * Assigned on each bind, so it changes when the row is recycled; it is null until the first
     * bind.
     */
    public MediaSet mediaSet;
    public final TextView title;

    public HiddenFolderViewHolder(View itemView) {
        super(itemView);
        this.album = itemView.findViewById(R.id.music_item_album);
        this.menu = itemView.findViewById(R.id.music_item_menu);
        this.title = itemView.findViewById(R.id.music_item_title);
        this.artist = itemView.findViewById(R.id.music_item_artist);
        TextView description = itemView.findViewById(R.id.music_item_des);
        this.menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == menu) {
            // Runs off the UI thread, and passes the holder rather than the MediaSet, so the
            // runnable sees whatever set is bound when it executes.
            app.schedule.AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 29));
        }
    }
}
