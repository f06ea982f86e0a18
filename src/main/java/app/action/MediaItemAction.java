package app.action;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * A change of the current track's lyric offset, kept in videoWidth in milliseconds, chosen by
 * kind: 13 moves the lyrics 100 ms back, 14 moves them 100 ms forward, 15 resets the offset to 0.
 */
public final class MediaItemAction {
    public static final int STEP = 100;

    public final int kind;

    public MediaItemAction(int kind) {
        this.kind = kind;
    }

    /**
     * Returns whether the offset changed.
     */
    public boolean apply(MediaItem item) {
        int old = item.videoWidth;
        switch (kind) {
            case 13:
                item.videoWidth = old - STEP;
                break;
            case 14:
                item.videoWidth = old + STEP;
                break;
            default:
                item.videoWidth = 0;
                break;
        }
        return item.videoWidth != old;
    }
}
