/*
 * Feeds the local subtitle list, optionally preceded by one parent-folder row. View type 0 is that
 * header and type 1 is every file row. When showHeader is set, each file's list index is its
 * position minus one, and only the checks in getItemViewType and onBindViewHolder keep the two in
 * step.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.FileData;

import app.util4.CommonUtils;

import java.util.List;

public final class SubtitleSearchAdapter extends RecyclerView.Adapter {
    public final LocalSubtitleSearchDialog dialog;
    /**
     * Raw list of FileData entries. Its size comes from CommonUtils.sizeOf, and binding casts each
     * element.
     */
    public List files;

    public final int itemViewType;
    /**
     * Changing this changes the item count and shifts every position, so RecyclerView must be told
     * of the change.
     */
    public boolean showHeader;

    public SubtitleSearchAdapter(LocalSubtitleSearchDialog dialog) {
        this.dialog = dialog;
        itemViewType = 1;
    }

    @Override
    public int getItemCount() {
        // Example: with the header shown and 3 files there are 4 rows.
        return (showHeader ? 1 : 0) + CommonUtils.sizeOf(files);
    }

    @Override
    public int getItemViewType(int i) {
        return i == 0 && showHeader ? 0 : itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (i == 0 && showHeader) {
            ParentFolderHolder parentFolderHolder = (ParentFolderHolder) holder;
        } else {
            SubtitleFileHolder fileHolder = (SubtitleFileHolder) holder;
            if (showHeader) {
                // With the header at position 0, position 2 binds files.get(1).
                fileHolder.bind((FileData) files.get(i - 1));
            } else {
                fileHolder.bind((FileData) files.get(i));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LocalSubtitleSearchDialog dialog = this.dialog;

        if (viewType == 0) {
            int defaultMode = LocalSubtitleSearchDialog.defaultMode;
            // Rows are inflated with the dialog's activity inflater against the parent but not
            // attached, as RecyclerView expects.
            View view = dialog.activity.getLayoutInflater().inflate(R.layout.item_search_local_subtitle_header_layout, viewGroup, false);
            return new ParentFolderHolder(this.dialog, view);
        }
        int defaultMode = LocalSubtitleSearchDialog.defaultMode;
        View view = dialog.activity.getLayoutInflater().inflate(R.layout.item_search_local_subtitle_layout, viewGroup, false);
        return new SubtitleFileHolder(dialog, view);
    }
}
