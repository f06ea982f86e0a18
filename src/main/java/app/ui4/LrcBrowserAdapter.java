/*
 * Lists FileEntry items for the lyric file browser in a RecyclerView, creating LrcBrowserHolder
 * rows that handle their own clicks. Binding stores the entry in the holder, applies the current
 * theme and sets an icon and a title.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityLrcBrowser;

import app.skin.ThemeManager;
import app.util2.AppUtils;
import media.browse.FileEntry;
import media.browse.RootEntry;

import java.util.List;

public final class LrcBrowserAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final ActivityLrcBrowser browser;
    public List items;

    public LrcBrowserAdapter(ActivityLrcBrowser browser, LayoutInflater inflater) {
        this.browser = browser;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        // A list that is not yet assigned counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int index) {
        // The theme is applied on every bind because rows are recycled across entries.
        ThemeManager.getInstance().apply(hold.itemView);
        LrcBrowserHolder holder = (LrcBrowserHolder) hold;
        FileEntry item = (FileEntry) items.get(index);
        holder.item = item;

        // Only folders carry their own icon
        int resId = item instanceof RootEntry ? 0 : item.iconRes;
        if (resId == 0) {
            resId = item instanceof RootEntry ? R.drawable.vector_icon_lrc : R.drawable.vector_icon_folder;
        }
        AppUtils.loadPlaceholderBackground(holder.image, resId);
        holder.title.setText(item.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LrcBrowserHolder(browser, inflater.inflate(R.layout.activity_lrc_browser_list_item, parent, false));
    }

}
