/*
 * Receives all seven MediaPlayer callbacks for a MediaPlayerWrapper and re-issues each one to the
 * wrapper's matching listener field, passing the wrapper instead of the MediaPlayer. Each callback
 * reads the wrapper from a weak reference and does nothing once it is collected or the field is
 * null. Exceptions from listeners are swallowed, so they never propagate into MediaPlayer's
 * callback. onInfo and onError return the listener's answer, or false when there is none.
 */
package app.player;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

public final class PlayerEventForwarder implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
  /**
   * Weak so that the MediaPlayer, which keeps this forwarder, does not keep the wrapper alive.
   */
  public final WeakReference playerRef;

  public PlayerEventForwarder(MediaPlayerWrapper wrapper) {
    this.playerRef = new WeakReference(wrapper);
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    try {
      MediaPlayerWrapper wrapper = (MediaPlayerWrapper) playerRef.get();
      if (wrapper != null && wrapper.preparedListener != null) {
        wrapper.preparedListener.onPrepared(wrapper);
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    try {
      MediaPlayerWrapper wrapper = (MediaPlayerWrapper) playerRef.get();
      if (wrapper != null && wrapper.bufferingListener != null) {
        wrapper.bufferingListener.onBufferingUpdate(wrapper, percent);
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    try {
      MediaPlayerWrapper wrapper = (MediaPlayerWrapper) playerRef.get();
      if (wrapper != null && wrapper.completionListener != null) {
        wrapper.completionListener.onCompletion(wrapper);
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    try {
      MediaPlayerWrapper wrapper = (MediaPlayerWrapper) playerRef.get();
      if (wrapper != null && wrapper.seekListener != null) {
        wrapper.seekListener.onSeekComplete(wrapper);
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    try {
      MediaPlayerWrapper wrapper = (MediaPlayerWrapper) playerRef.get();
      if (wrapper != null && wrapper.videoSizeListener != null) {
        // The platform gives only width and height; the last two arguments are always passed as 1.
        wrapper.videoSizeListener.onVideoSizeChanged(wrapper, width, height, 1, 1);
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * False tells MediaPlayer the info was not handled; that is the result when the wrapper is gone,
   * no listener is set, or the listener throws.
   */
  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    MediaPlayerWrapper wrapper;
    boolean handled = false;
    try {
      wrapper = (MediaPlayerWrapper) playerRef.get();
      if (wrapper == null) return false;
    } catch (Throwable t) {
      return false;
    }
    try {
      if (wrapper.infoListener != null) {
        handled = wrapper.infoListener.onInfo(wrapper, what, extra);
      }
    } catch (Throwable ignored) {
    }
    return handled;
  }

  /**
   * Returning false makes MediaPlayer go on to call its completion listener, so a missing or
   * throwing error listener leads to onCompletion as well.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    MediaPlayerWrapper wrapper;
    boolean handled = false;
    try {
      wrapper = (MediaPlayerWrapper) playerRef.get();
      if (wrapper == null) return false;
    } catch (Throwable t) {
      return false;
    }
    try {
      if (wrapper.errorListener != null) {
        handled = wrapper.errorListener.onError(wrapper, what, extra);
      }
    } catch (Throwable ignored) {
    }
    return handled;
  }
}
