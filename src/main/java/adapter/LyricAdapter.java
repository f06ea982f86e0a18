/*
 * Lists lyric search results, one NetEaseSong per row. A LyricHolder shows a fixed lyric icon, the
 * title and the artist, and passes taps on the row to clickListener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultListener;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import netease.NetEaseSong;

import com.elift.hdplayer.R;

import java.util.List;

public final class LyricAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    /**
     * Assigning this list does not refresh rows, so callers notify the adapter afterwards.
     */
    public List lyrics;
    public ResultListener clickListener;

    public LyricAdapter(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(lyrics);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The theme is applied on every bind, before the texts are set.
        ThemeManager.getInstance().apply(holder.itemView);
        LyricHolder musicItemHolder = (LyricHolder) holder;
        // Every element has to be a NetEaseSong, or this cast throws ClassCastException.
        NetEaseSong neLrcSong = (NetEaseSong) lyrics.get(i);
        musicItemHolder.lyric = neLrcSong;
        // Every row gets the same lyric icon instead of album art.
        AppUtils.loadPlaceholderBackground(musicItemHolder.albumView, R.drawable.vector_icon_lrc);
        musicItemHolder.titleText.setText(neLrcSong.title);
        musicItemHolder.artistText.setText(neLrcSong.artist);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LyricHolder(this, inflater.inflate(R.layout.activity_lyric_list_item, viewGroup, false));
    }
}
