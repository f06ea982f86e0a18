/*
 * Row holder for the lyric list. It caches the icon and two text views and listens for taps on the
 * whole row. A tap ends the list activity and passes the activity's media item with this file's
 * path to CommonUtils.renameMediaItem. A long press opens a LyricFileDialog for the file.
 * lyricFile is assigned by the adapter when binding and must be set before either handler runs.
 */
package app.ui4;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.entity.LyricFile;
import com.lb.library.AndroidUtil;

import app.thread.CommonUtils;
import app.dialog.LyricFileDialog;

public final class LyricListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The file bound to this row; it is replaced each time the holder is rebound.
     */
    public LyricFile lyricFile;
    public final ImageView albumView;
    public final TextView titleView;
    public final TextView artistView;
    public final ActivityLyricList activity;

    public LyricListViewHolder(final ActivityLyricList activity, final View itemView) {
        super(itemView);
        this.activity = activity;
        this.albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
        this.titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        this.artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        final ActivityLyricList activityLyricList = this.activity;
        AndroidUtil.end(activityLyricList);
        CommonUtils.renameMediaItem(activityLyricList.mediaItem, this.lyricFile.path);
    }

    @Override
    public final boolean onLongClick(final View view) {
        final LyricFile lyricFile = this.lyricFile;
        final LyricFileDialog lyricFileDialog = new LyricFileDialog();
        final Bundle arguments = new Bundle();
        // The file is passed as a parcelable argument under the key "LyricFile", so the dialog
        // must read that same key.
        arguments.putParcelable("LyricFile", lyricFile);
        lyricFileDialog.setArguments(arguments);
        lyricFileDialog.show(this.activity.getSupportFragmentManager(), null);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
