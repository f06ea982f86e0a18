package tv.danmaku.ijk.media.player;

/**
 * Stands in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (no registry serves ijkplayer):
 * the listener interfaces the program's video engine implements. IjkMediaPlayer here hands on to
 * android.media.MediaPlayer and calls these listeners from its callbacks.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnBufferSizeUpdateListener {
        void onBufferingSizeUpdate(IMediaPlayer mp, long bufferedSize, long extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }
}
