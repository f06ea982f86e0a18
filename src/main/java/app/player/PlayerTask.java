/*
 * Runnable that performs one PlayerController operation chosen by action: 0 creates the player
 * wrapper, 1 starts playback, 2 and 3 send handler message 101 and 4 sends 104. Action 5 polls
 * progress and reschedules itself, 6 hands the handler to fm.fm().fm and clears the renderer, and
 * any other value pauses. Each case reaches the controller's state only through PlayerController's
 * static accessors and swallows most failures, so a failed step leaves state as it was rather than
 * throwing on the posting thread.
 */
package app.player;

import com.bytedance.sdk.component.utils.mq;
import com.bytedance.sdk.component.wu.fm.fm;

import app.layout.PropertySetter;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class PlayerTask implements Runnable {
  public final PlayerController owner;
  public final int action;

  public PlayerTask(PlayerController controller, int action) {
    this.action = action;
    this.owner = controller;
  }

  @Override
  public final void run() {
    PlayerController p = owner;
    switch (action) {
      case 0:
        // Runs only when no wrapper exists, so repeating action 0 does not replace a live player.
        if (PlayerController.getPlayer(p) == null) {
          try {
            // If construction throws, the wrapper stays null and the setup block below is skipped.
            PlayerController.setPlayer(p, new MediaPlayerWrapper());
          } catch (Throwable ig) {
            ig.getMessage();
          }
          if (PlayerController.getPlayer(p) != null) {
            PlayerController.getPlayer(p);
            PlayerController.setVersion(p, "0");
            // The controller takes all seven listener roles, so every forwarded player event
            // reaches it.
            PlayerController.getPlayer(p).preparedListener = p;
            PlayerController.getPlayer(p).completionListener = p;
            PlayerController.getPlayer(p).errorListener = p;
            PlayerController.getPlayer(p).bufferingListener = p;
            PlayerController.getPlayer(p).seekListener = p;
            PlayerController.getPlayer(p).infoListener = p;
            PlayerController.getPlayer(p).videoSizeListener = p;
            try {
              // Looping starts off at the MediaPlayer level; a failure here is ignored.
              PlayerController.getPlayer(p).player.setLooping(false);
            } catch (Throwable ignored) {
            }
            PlayerController.setStarted(p, false);
          }
        }
        return;
      case 1:
        // Start is attempted only once the controller reports prepared.
        if (p.isPrepared() && PlayerController.getPlayer(p) != null) {
          try {
            PlayerController.getPlayer(p).player.start();
            Iterator itr = PlayerController.getListeners(p).iterator();
            while (itr.hasNext()) {
              WeakReference ref = (WeakReference) itr.next();
              // Null or cleared weak references are skipped, so listeners that are gone need no
              // removal.
              if (ref != null && ref.get() != null) {
                ((PropertySetter) ref.get()).onStart(p);
              }
            }
            // State 206 is set only after start and every onStart call succeed; any throw leaves
            // the old state.
            PlayerController.setState(p, 206);
          } catch (Throwable ig) {
            ig.getMessage();
          }
        }
        return;
      case 2:
        if (PlayerController.getHandler(p) != null) {
          PlayerController.getHandler(p).sendEmptyMessage(101);
        }
        return;
      case 3:
        if (PlayerController.getHandler(p) != null) {
          PlayerController.getHandler(p).sendEmptyMessage(101);
        }
        return;
      case 4:
        if (PlayerController.getHandler(p) != null) {
          PlayerController.getHandler(p).sendEmptyMessage(104);
        }
        return;
      case 5:
        // Progress polling; a position that stops moving is reported as buffering (701/702).
        if (PlayerController.getPlayer(p) != null) {
          long ct = p.getDuration();
          // Long.MIN_VALUE marks an unset current position; the buffering check also needs ct
          // positive and media present.
          if (ct > 0L && p.hasMedia() && PlayerController.getCurrentPosition(p) != Long.MIN_VALUE) {
            try {
              // While the stored position equals ct, event 701 with extra 800 is sent once,
              // guarded by isBuffering, after the buffered amount reaches 400; the position is
              // then set to buffered amount plus interval.
              if (PlayerController.getCurrentPosition(p) == ct) {
                if (!PlayerController.isBuffering(p) && PlayerController.getBufferedAmount(p) >= 400L) {
                  PlayerController.sendEvent(p, 701, 800);
                  PlayerController.setBuffering(p, true);
                }
                PlayerController.setPosition(p, PlayerController.getBufferedAmount(p) + PlayerController.getInterval(p));
              } else {
                // Once they differ after a buffering report, 702 is sent, the base time becomes
                // last position plus buffered amount and the seek is reset; the position then
                // returns to 0 and buffering is cleared.
                if (PlayerController.isBuffering(p)) {
                  PlayerController.setBaseTime(p, PlayerController.getLastPosition(p) + PlayerController.getBufferedAmount(p));
                  PlayerController.sendEvent(p, 702, 800);
                  PlayerController.getLastPosition(p);
                  PlayerController.resetSeek(p);
                }
                PlayerController.setPosition(p, 0L);
                PlayerController.setBuffering(p, false);
              }
            } catch (Throwable ignored) {
              ignored.getMessage();
            }
          }
          if (p.getMediaLength() > 0L) {
            // Progress is pushed only when the value changed, then ct is stored with
            // setBufferedDuration.
            if (PlayerController.getCurrentPosition(p) != ct) {
              PlayerController.updateProgress(p, ct, p.getMediaLength());
            }
            PlayerController.setBufferedDuration(p, ct);
          }
          // Polls again after getInterval until the controller reports ended; then progress is
          // reported as the full length and rescheduling stops. With no handler, polling also
          // stops.
          if (!p.isEnded()) {
            if (PlayerController.getHandler(p) != null) {
              PlayerController.getHandler(p).postDelayed(this, PlayerController.getInterval(p));
            }
          } else {
            PlayerController.updateProgress(p, p.getMediaLength(), p.getMediaLength());
          }
        }
        return;
      case 6:
        // Requires a handler with a Looper; if the call throws, the renderer is left as it was.
        if (PlayerController.getHandler(p) != null && PlayerController.getHandler(p).getLooper() != null) {
          try {
            fm.fm().fm(PlayerController.getHandler(p));
            PlayerController.setRenderer(p, (mq) null);
          } catch (Throwable ignored) {
          }
        }
        return;
      default:
        // Pause path for any other action; with no wrapper the null access throws and is
        // swallowed, leaving state and autoPaused unchanged.
        try {
          PlayerController.getPlayer(p).player.pause();
          PlayerController.setState(p, 207);
          PlayerController.setAutoPaused(p, false);
        } catch (Throwable ignored) {
        }
    }
  }
}
