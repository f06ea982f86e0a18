/*
 * Builds the attachment list for a RecyclerView. setAttachments copies the given URIs into its own
 * list, appends a placeholder while there is room, hands that list to the inherited items field
 * and refreshes. Each row is an AttachmentImageHolder inflated from the attachment item layout.
 */
package adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentAdapter extends VideoListAdapter {
    /**
     * This shared placeholder URI is what setAttachments appends as the extra entry.
     */
    public static final Uri emptyUri = Uri.EMPTY;
    public final ArrayList items2 = new ArrayList();

    public AttachmentAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    public final void setAttachments(List list) {
        // The list is cleared rather than replaced, so the items field keeps pointing at this same
        // list object.
        items2.clear();
        if (list != null) {
            items2.addAll(list);
        }
        // placeholder entry for the "add" button while fewer than 5 attachments
        if (items2.size() < 5) {
            items2.add(emptyUri);
        }
        items = items2;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AttachmentImageHolder(this, inflater.inflate(R.layout.activity_feedback_attachment_item, viewGroup, false));
    }
}
