/*
 * Binds an ad row inside the music list fragment by looking up its album, title and artist views
 * and making the whole row clickable. A click opens the fragment's gift entity through GiftManager
 * when one is set.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gift.GiftManager;

import com.elift.hdplayer.R;

public final class AdItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final MusicListFragment adapter;
    public final ImageView albumImage;
    public final TextView titleText;
    public final TextView artistText;

    public AdItemViewHolder(MusicListFragment adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.albumImage = itemView.findViewById(R.id.music_item_album);
        this.titleText = itemView.findViewById(R.id.music_item_title);
        this.artistText = itemView.findViewById(R.id.music_item_artist);
        ImageView adView = itemView.findViewById(R.id.music_item_ad);
        ImageView menuView = itemView.findViewById(R.id.music_item_menu);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.giftEntity != null) {
            GiftManager.getInstance().openGift(this.adapter.giftEntity);
        }
        // This runs whether or not a gift was set, so every tap restarts the fragment's load.
        this.adapter.startLoad(null);
    }
}
