/*
 * Binds a list of EditItem objects to RecyclerView rows, showing each item's drawable as the icon
 * background and its title as the label. The adapter keeps the caller's list reference rather than
 * a copy, so later changes to that list show up once the adapter is notified. A click on a row is
 * passed to the registered onItemClickListener together with the row's current adapter position
 * and the item last bound to it.
 */
package com.prisario.ffmpegtrimlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyShareViewHolder> {

    private final List<EditItem> mEditItems;
    private final Context mContext;

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private onItemClickListener mOnItemClickListener;

    public ShareAdapter(Context context, List<EditItem> list) {
        mContext = context;
        mEditItems = list;
    }

    @Override
    public int getItemCount() {
        return mEditItems.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    @SuppressLint("InflateParams")
    public MyShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the layout_ attributes on the root are not applied and the
        // layout manager supplies its default params.
        View v = inflater.inflate(R.layout.vt_item_share_layout, null, false);
        return new MyShareViewHolder(v);
    }

    public static class MyShareViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mShareImg;
        private final TextView mShareName;

        public MyShareViewHolder(View itemView) {
            super(itemView);
            mShareImg = itemView.findViewById(R.id.share_icon);
            mShareName = itemView.findViewById(R.id.share_name);
        }
    }

    @Override
    public void onBindViewHolder(final MyShareViewHolder myShareViewHolder, int i) {

        // An empty list binds nothing, which leaves a recycled row showing whatever it displayed
        // before.
        if (mEditItems != null && !mEditItems.isEmpty()) {

            // Reads the item at the holder's adapter position rather than at the position
            // argument.
            final EditItem editItem = mEditItems.get(myShareViewHolder.getAdapterPosition());
            myShareViewHolder.mShareImg.setBackgroundResource(editItem.getDrawable());
            myShareViewHolder.mShareName.setText(editItem.getTitle());

            // A new listener replaces the old one on every bind, so a recycled row reports the
            // item it was bound to most recently; the position is read again at click time.
            myShareViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(myShareViewHolder.getAdapterPosition(), editItem);
                    }
                }
            });
        }
    }

    public interface onItemClickListener {
        void onItemClick(int pos, EditItem editItem);
    }
}
