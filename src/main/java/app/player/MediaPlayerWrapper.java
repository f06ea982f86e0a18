/*
 * Wraps one android MediaPlayer and exposes its events through seven app-level listener fields.
 * The constructor creates the player and, on releases before Android 9, installs a reflected
 * SubtitleController. It then selects the music stream and registers a single PlayerEventForwarder
 * for all seven platform callbacks; the forwarder calls whichever listener field is set, with this
 * wrapper as source. seekTo translates a mode number into the matching seek call, and
 * setDataSource turns file Uris into plain paths.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import app.layout.ConfigHolder;
import media.proxy.CacheDataSource;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class MediaPlayerWrapper {
  public PreparedListener preparedListener;
  public CompletionListener completionListener;
  public BufferingUpdateListener bufferingListener;
  public SeekCompleteListener seekListener;
  public VideoSizeChangedListener videoSizeListener;
  public ErrorListener errorListener;
  public InfoListener infoListener;
  public final Object lock = new Object();
  /**
   * The forwarder holds this wrapper only weakly, so the MediaPlayer's reference to the forwarder
   * does not keep the wrapper reachable.
   */
  public final PlayerEventForwarder listener;
  public volatile boolean ready;
  public final MediaPlayer player;
  public boolean looping = false;
  public Surface surface;
  public CacheDataSource renderer;

  public MediaPlayerWrapper() {
    synchronized (this.lock) {
      this.player = new MediaPlayer();
    }
    // Before API 28, attach a SubtitleController that owns its own Handler via reflection.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      try {
        Class<?> mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider");
        Class<?> subtitleControllerClass = Class.forName("android.media.SubtitleController");
        Class<?> anchorClass = Class.forName("android.media.SubtitleController$Anchor");
        Class<?> listenerClass = Class.forName("android.media.SubtitleController$Listener");
        
        Constructor<?> constructor = subtitleControllerClass
            .getConstructor(Context.class, mediaTimeProviderClass, listenerClass);
        
        // Built with no time provider and no listener; only its handler is replaced below.
        Object controller = constructor.newInstance(ConfigHolder.appContext, null, null);
        
        Field handlerField = subtitleControllerClass.getDeclaredField("mHandler");
        handlerField.setAccessible(true);
        try {
          // new Handler() binds to the calling thread's Looper and throws on a thread without one;
          // that failure is caught below and skips the anchor setup.
          handlerField.set(controller, new Handler());
        } finally {
          handlerField.setAccessible(false);
        }
        player.getClass()
            .getMethod("setSubtitleAnchor", subtitleControllerClass, anchorClass)
            .invoke(player, controller, null);
      } catch (Throwable ignored) {
      }
    }
    try {
      // A failure here is ignored and the player keeps its default stream.
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    } catch (Throwable ignored) {
    }
    this.listener = new PlayerEventForwarder(this);
    // Must follow the listener assignment, since every callback is registered with that forwarder.
    bindListeners();
  }

  /**
   * l is cast to int, so positions above Integer.MAX_VALUE ms are truncated. From API 26, modes 0
   * and 1 go through Api26Impl helpers, and 2 and 3 go through PlayerCompat, which passes the
   * number on as MediaPlayer's seek mode. Other values, and every call below API 26, use plain
   * seekTo.
   */
  public final void seekTo(long l, int i) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      switch (i) {
        case 0:
          com.google.firebase.concurrent.Api26Impl.seekToPreviousSync(this.player, (int) l);
          return;
        case 1:
          com.google.firebase.concurrent.Api26Impl.seekToNextSync(this.player, (int) l);
          return;
        case 2:
          PlayerCompat.seekToNextSync(this.player, (int) l);
          return;
        case 3:
          PlayerCompat.seekToClosest(this.player, (int) l);
          return;
        default:
          this.player.seekTo((int) l);
          return;
      }
    }
    this.player.seekTo((int) l);
  }

  public final void setDataSource(String source) throws IOException {
    Uri parsed = Uri.parse(source);
    String scheme = parsed.getScheme();
    boolean empty = TextUtils.isEmpty(scheme);
    MediaPlayer mediaPlayer = this.player;
    if (empty || !scheme.equalsIgnoreCase("file")) {
      mediaPlayer.setDataSource(source);
    } else {
      mediaPlayer.setDataSource(parsed.getPath());
    }
  }

  /**
   * After this the forwarder finds every field null and drops all events; the platform listeners
   * stay registered.
   */
  public final void clearListeners() {
    preparedListener = null;
    bufferingListener = null;
    completionListener = null;
    seekListener = null;
    videoSizeListener = null;
    errorListener = null;
    infoListener = null;
  }

  /**
   * The same forwarder instance is registered for all seven MediaPlayer callbacks.
   */
  public final void bindListeners() {
    MediaPlayer mediaPlayer = this.player;
    PlayerEventForwarder pVar = this.listener;
    mediaPlayer.setOnPreparedListener(pVar);
    mediaPlayer.setOnBufferingUpdateListener(pVar);
    mediaPlayer.setOnCompletionListener(pVar);
    mediaPlayer.setOnSeekCompleteListener(pVar);
    mediaPlayer.setOnVideoSizeChangedListener(pVar);
    mediaPlayer.setOnErrorListener(pVar);
    mediaPlayer.setOnInfoListener(pVar);
  }

  /**
   * Releases the surface at collection time if one was set; any error is swallowed so finalization
   * still completes.
   */
  @Override
  public final void finalize() throws Throwable {
    super.finalize();
    try {
      Surface surface = this.surface;
      if (surface != null) {
        surface.release();
        this.surface = null;
      }
    } catch (Throwable ignored) {
    }
  }
}
