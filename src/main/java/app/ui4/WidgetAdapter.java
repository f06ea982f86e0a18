/*
 * Shows widget choices in a RecyclerView, binding each ClassRange item to a WidgetViewHolder's
 * image and title and keeping that item on the holder.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityWidget;

import app.skin.ThemeManager;
import player.lyric.ClassRange;

import java.util.List;

public final class WidgetAdapter extends RecyclerView.Adapter {
    public final ActivityWidget widget;
    public final LayoutInflater inflater;
    public List items;

    public WidgetAdapter(ActivityWidget widget, LayoutInflater inflater) {
        this.widget = widget;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        // items has no null check, so it must be assigned before the RecyclerView first asks for
        // the count.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so when the list changes an id follows the slot, not the item.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WidgetViewHolder viewHolder = (WidgetViewHolder) holder;
        ThemeManager.getInstance().apply(viewHolder.itemView);
        ClassRange range = (ClassRange) items.get(position);
        viewHolder.widgetData = range;
        // endIndex is used as a drawable resource id for the icon.
        viewHolder.imageView.setImageResource(range.endIndex);
        viewHolder.titleView.setText(range.startIndex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WidgetViewHolder(widget, inflater.inflate(R.layout.activity_widget_item, parent, false));
    }

}
