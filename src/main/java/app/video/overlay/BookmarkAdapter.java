/*
 * Shows the panel's bookmarks list in a RecyclerView, with one BookmarkViewHolder row per bookmark
 * giving its name and its index formatted as a time. The list is read from the panel on every
 * call, so the panel must change it first and then notify this adapter.
 */
package app.video.overlay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BookmarkPanel panel;

    public BookmarkAdapter(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(panel.bookmarks);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        VideoBookmark bookmark = (VideoBookmark) panel.bookmarks.get(position);
        viewHolder.bookmark = bookmark;

        String timeString = app.thread.CommonUtils.formatDuration(bookmark.index);
        String title = bookmark.name;

        // A null or empty name is replaced by the bookmark_title string filled with the time. This
        // is the case for bookmarks added from the panel, which start with an empty name.
        if (TextUtils.isEmpty(title)) {
            title = ((VideoPlayActivity) viewHolder.owner.panel.b).getString(R.string.bookmark_title, timeString);
        }

        viewHolder.nameText.setText(title);
        viewHolder.positionText.setText(timeString);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =((VideoPlayActivity) panel.b).getLayoutInflater().inflate(
                R.layout.item_bookmark_layout, viewGroup, false
        );
        return new BookmarkViewHolder(this, view);
    }
}
