package com.prisario.hdplayer.gui.browser;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Base of the safe box pages: a titled fragment that hands media to play to its host activity.
 */
public abstract class VideoBrowserFragment extends Fragment {

    /** The host side that plays a media handed over by the page. */
    public interface MediaListener {
        void play(MediaItem media);
    }

    /** The host activity when it plays media, else null. */
    protected MediaListener mediaListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mediaListener = context instanceof MediaListener ? (MediaListener) context : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mediaListener = null;
    }

    protected abstract String getTitle();
}
