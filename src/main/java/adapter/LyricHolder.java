/*
 * One lyric row. The whole row is clickable and reports the song bound to it to the adapter's
 * clickListener.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultListener;
import netease.NetEaseSong;

import com.elift.hdplayer.R;

public final class LyricHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final LyricAdapter owner;
    public final ImageView albumView;
    public final TextView titleText, artistText;
    /**
     * LyricAdapter sets this on every bind, so after recycling it matches the row on screen.
     */
    public NetEaseSong lyric;

    public LyricHolder(LyricAdapter adapter, View view) {
        super(view);
        owner = adapter;
        albumView = view.findViewById(R.id.music_item_album);
        titleText = view.findViewById(R.id.music_item_title);
        artistText = view.findViewById(R.id.music_item_artist);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after rows exist still gets taps. With
        // none set, the tap is ignored.
        ResultListener resultListener = owner.clickListener;
        if (resultListener != null) {
            NetEaseSong lyric = this.lyric;
            getAdapterPosition();
            resultListener.onResult(lyric);
        }
    }
}
