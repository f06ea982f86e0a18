/*
 * Holds one bookmark row and handles taps on it. The more icon opens a VideoPopupMenu for the
 * row's bookmark, and a tap anywhere else on the row seeks playback to the bookmark's index.
 * BookmarkAdapter sets bookmark on each bind, so clicks act on the bookmark last bound.
 */
package app.video.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.VideoPopupMenu;
import app.playback2.PlayerController;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView nameText;
    public final TextView positionText;
    public final BookmarkAdapter owner;
    public VideoBookmark bookmark;

    public BookmarkViewHolder(BookmarkAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        this.nameText = view.findViewById(R.id.tv_book_name);
        this.positionText = view.findViewById(R.id.tv_book_position);

        ImageView imageView = view.findViewById(R.id.image_more);
        imageView.setOnClickListener(this);

        // The row and the more icon share this listener, and onClick tells them apart by view id.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.image_more) {
            new VideoPopupMenu((VideoPlayActivity) this.owner.panel.b, bookmark).show(view);
        } else {
            PlayerController.getInstance().seekTo(bookmark.index);
        }
    }
}
