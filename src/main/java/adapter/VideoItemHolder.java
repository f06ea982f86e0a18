/*
 * Base holder for VideoListAdapter rows: the whole row is clickable, and a click passes the value
 * bound into selectedValue to the adapter's ResultListener, if one is set.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultListener;

public abstract class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final VideoListAdapter adapter;
    /**
     * Set by VideoListAdapter on each full bind to the item at that position.
     */
    public Object selectedValue;

    public VideoItemHolder(VideoListAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        root.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        final Object mark = this.selectedValue;
        final int index = getAdapterPosition();
        final ResultListener listener = this.adapter.listener;
        if (listener != null)
            listener.onResult(mark);
    }
}
