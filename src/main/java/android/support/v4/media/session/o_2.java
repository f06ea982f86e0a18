/*
 * Session callback base that maps headset hook and play/pause presses to onPlay, onPause or
 * onSkipToNext before API 27. setSessionImpl must run first. It stores the session weakly in c and
 * builds d, a type-0 l_2 on the given looper; without both, onMediaButtonEvent returns false. A
 * first press sets a and posts message 1 after the double-tap timeout. A second press in time
 * skips to the next item; otherwise handlePlayPauseIfPending toggles play and pause.
 */
package android.support.v4.media.session;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

public abstract class o_2
{
  /**
   * Weak reference to the session, set by setSessionImpl.
   */
  public WeakReference c;
  /**
   * Handler that delivers the delayed single press back to this object.
   */
  public l_2 d;
  /**
   * Platform callback proxy; type 1 leaves it null.
   */
  public Object b;
  /**
   * True while a single press waits for the double-tap timeout.
   */
  public boolean a;
  
  public o_2(int paramInt)
  {
    // type 1 leaves the platform callback unset
    if (paramInt != 1)
    {
      this.d = null;
      // API 24 and later wrap this in SessionCallbackStubApi24 inside SessionCallbackProxyApi24.
      // Older releases use SessionCallbackStubApi21 inside SessionCallbackProxy.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      {
        this.b = new SessionCallbackProxyApi24(new SessionCallbackStubApi24(this));
      }
      else
      {
        this.b = new SessionCallbackProxy(new SessionCallbackStubApi21(this));
      }
      return;
    }
    this.a = false;
  }
  
  public void a(Bundle paramBundle)
  {
    if (a) {
      paramBundle.putCharSequence("android.summaryText", (CharSequence)(Object)d);
    }
    CharSequence localTitle = (CharSequence)this.c;
    if (localTitle != null) {
      paramBundle.putCharSequence("android.title.big", localTitle);
    }
    String str = c();
    if (str != null) {
      paramBundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", str);
    }
  }
  
  /**
   * Default of no template name, so a(Bundle) adds no COMPAT_TEMPLATE entry unless a subclass
   * returns one.
   */
  public String c()
  {
    return null;
  }
  
  /**
   * Runs the waiting single press at most once.
   */
  public final void handlePlayPauseIfPending(androidx.media.MediaSessionManager.RemoteUserInfo paramInfo)
  {
    if (!a) {
      return;
    }
    // Clearing the flag and message 1 keeps the timer path and a later key from acting on the same
    // press twice.
    a = false;
    d.removeMessages(1);
    MediaSessionImpl localSession = (MediaSessionImpl)c.get();
    if (localSession == null) {
      return;
    }
    PlaybackStateCompat localPlaybackStateCompat = localSession.getPlaybackState();
    long l;
    // A missing playback state counts as no actions and not playing, so neither call is made.
    if (localPlaybackStateCompat == null) {
      l = 0L;
    } else {
      l = localPlaybackStateCompat.getActions();
    }
    int j;
    if ((localPlaybackStateCompat != null) && (localPlaybackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING)) {
      j = 1;
    } else {
      j = 0;
    }
    int i;
    // ACTION_PLAY_PAUSE alone sets both i and k. If the state is playing and only ACTION_PLAY is
    // allowed, j is 1 and k is 0, so nothing is called.
    if ((l & (PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE)) != 0L) {
      i = 1;
    } else {
      i = 0;
    }
    int k;
    if ((l & (PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE)) != 0L) {
      k = 1;
    } else {
      k = 0;
    }
    // Caller info is set only around the onPause() or onPlay() call, then cleared.
    localSession.setCurrentControllerInfo(paramInfo);
    // Playing with pause allowed calls onPause(). Not playing with play allowed calls onPlay().
    if ((j != 0) && (k != 0)) {
      onPause();
    } else if ((j == 0) && (i != 0)) {
      onPlay();
    }
    localSession.setCurrentControllerInfo(null);
  }
  
  public void e() {}
  
  public void f() {}
  
  /**
   * Returns true when the key is consumed here.
   */
  public boolean onMediaButtonEvent(Intent paramIntent)
  {
    // From API 27 on this handler leaves the key unhandled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      return false;
    }
    MediaSessionImpl localSession = (MediaSessionImpl)c.get();
    // Without setSessionImpl, or after the session is collected, the key is left unhandled.
    if ((localSession != null) && (this.d != null))
    {
      KeyEvent localKeyEvent = (KeyEvent)paramIntent.getParcelableExtra("android.intent.extra.KEY_EVENT");
      // Key-ups and other actions fall through and return false.
      if ((localKeyEvent != null) && (localKeyEvent.getAction() == KeyEvent.ACTION_DOWN))
      {
        androidx.media.MediaSessionManager.RemoteUserInfo localInfo = localSession.getCurrentControllerInfo();
        int i = localKeyEvent.getKeyCode();
        // Keys other than the headset hook and play/pause flush any
        // pending press and are not consumed.
        if ((i != KeyEvent.KEYCODE_HEADSETHOOK) && (i != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        {
          handlePlayPauseIfPending(localInfo);
          return false;
        }
        // A held key flushes any waiting press at once instead of starting a double-tap.
        if (localKeyEvent.getRepeatCount() > 0)
        {
          handlePlayPauseIfPending(localInfo);
        }
        else if (a)
        {
          // second press within the double-tap timeout
          this.d.removeMessages(1);
          a = false;
          PlaybackStateCompat localPlaybackStateCompat = localSession.getPlaybackState();
          long l;
          if (localPlaybackStateCompat == null) {
            l = 0L;
          } else {
            l = localPlaybackStateCompat.getActions();
          }
          // A double press calls onSkipToNext() only when skipping to the next item is
          // allowed.
          if ((l & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L) {
            onSkipToNext();
          }
        }
        else
        {
          a = true;
          // The first press waits one double-tap timeout. With no second press, message 1 runs
          // handlePlayPauseIfPending().
          this.d.sendMessageDelayed(this.d.obtainMessage(1, localInfo), ViewConfiguration.getDoubleTapTimeout());
        }
        // Every hook or play/pause key-down reaching here is consumed.
        return true;
      }
    }
    return false;
  }
  
  /**
   * Default no-ops; subclasses override the actions they support.
   */
  public void onPause() {}
  
  public void onPlay() {}
  
  public void j(long paramLong) {}
  
  public void onSkipToNext() {}
  
  public void l() {}
  
  public void m() {}
  
  /**
   * Must run before media button handling.
   */
  public final void setSessionImpl(MediaSessionImpl paramSession, Handler paramHandler)
  {
    c = new WeakReference(paramSession);
    // Messages on the old handler are dropped so a press queued on a previous looper cannot fire
    // later.
    if (d != null) {
      d.removeCallbacksAndMessages(null);
    }
    // Type 0 routes message 1 back to handlePlayPauseIfPending.
    d = new l_2(this, paramHandler.getLooper(), 0);
  }
  
  /**
   * Hook that lets a subclass adjust the notification builder.
   */
  public abstract void b(NotificationBuilderWithBuilderAccessor paramNotificationBuilder);
}
