/*
 * Base list adapter over items that binds each entry into an AttachmentImageHolder, so every
 * holder its subclasses create must be one. An entry identical to AttachmentAdapter.emptyUri shows
 * only the add button. Any other entry is cast to Uri and loaded into the image with Glide unless
 * the context's activity is destroyed, and the row shows the image and remove button. A partial
 * bind whose payloads contain "state" leaves the row unchanged.
 */
package adapter;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultListener;
import app.util4.CommonUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public abstract class VideoListAdapter extends SpanIndexAdapter {

    public final LayoutInflater inflater;
    public List items;
    public ResultListener listener;

    public VideoListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        new Point(-1, -1);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoItemHolder vh = (VideoItemHolder) holder;
        final Object value = this.items.get(position);
        vh.selectedValue = value;
        AttachmentImageHolder ivh = (AttachmentImageHolder) vh;
        final Uri e = (Uri) value;
        // Compares references, not equality; an equal but distinct Uri is treated as an image.
        if (e == AttachmentAdapter.emptyUri) {
            ivh.imageView.setVisibility(View.GONE);
            ivh.removeButton.setVisibility(View.GONE);
            ivh.addButton.setVisibility(View.VISIBLE);
        } else {
            Context context = ivh.imageView.getContext();
            // Glide.with throws for a destroyed activity, so the load is skipped then, though the
            // views are still shown.
            if (!CommonUtils.isActivityDestroyed(context))
                Glide.with(context).load(e).into(ivh.imageView);
            ivh.imageView.setVisibility(View.VISIBLE);
            ivh.removeButton.setVisibility(View.VISIBLE);
            ivh.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        VideoItemHolder vh = (VideoItemHolder) holder;
        // Checks every payload in the list, not only the first.
        if (payloads.contains("state")) {
            // a "state" payload needs no rebinding
        } else {
            // The base partial bind calls the full onBindViewHolder above.
            super.onBindViewHolder(vh, position, payloads);
        }
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(this.items);
    }
}
