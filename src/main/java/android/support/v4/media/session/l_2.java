/*
 * Handler shared by many unrelated owners. The field a holds a type code and b the owner object.
 * handleMessage casts b to the owner type for that code and runs one step for it. Several types
 * re-post their own message to form polling loops, each ending when its condition is met: web
 * history checks, playback progress, timers, the ad queue, readiness retries and volume repeat. A
 * code that no case names falls to the default branch, which treats b as a SimpleWebView.
 */
package android.support.v4.media.session;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import app.audio.frame.AudioPlayer;
import app.audio.frame.PlaybackListener;
import app.library.MediaScanManager;
import app.library.MediaStoreObserver;
import app.media.db.HideDbManager;
import app.playback2.AudioFocusController;
import app.playback2.AudioStateTask;
import app.playback2.PlayerManager;
import app.playback2.SleepTimer;
import app.playback2.MusicSleepTimer;
import app.preload.AdLoadListener;
import app.preload.CachedAdLoader;
import app.schedule.DelayedTaskHandler;
import app.ui.misc.PreferenceHelper;
import app.ui4.ArtworkSearchMenuListener;
import app.util2.AppUtils;
import app.video.overlay.SeekRepeatOverlay;
import app.video.player.SeekStartTask;
import app.video.player.VideoRangePlayer;
import dialog.ArtworkDownloadDialog;
import executor.CancellableTask;
import task.ConditionalRunner;
import app.appwall.DelayedAction;
import ads.BaseAd;
import app.check.PoolManager;

import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.service.MediaScanService;
import com.lb.library.web.SimpleWebView;

import java.lang.ref.WeakReference;
import android.view.View;

/**
 * Handler whose message handling is selected by the type code given at construction.
 */
public final class l_2
  extends Handler
{
  public final int a;
  public final Object b;
  
  /**
   * Binds to the creating thread's looper; the caller picks the type code and owner.
   */
  public l_2(Object paramObject, int paramInt)
  {
    this.a = paramInt;
    this.b = paramObject;
  }
  
  public l_2(Object paramObject, Looper paramLooper, int paramInt)
  {
    super(paramLooper);
    this.a = paramInt;
    this.b = paramObject;
  }
  
  /**
   * Type 16 wraps another Handler, forwarding its messages and swallowing their exceptions.
   */
  public l_2(Handler paramHandler)
  {
    this.a = 16;
    this.b = paramHandler;
  }
  
  /**
   * The dialog is held weakly so a queued message does not keep it alive; it may be null by the
   * time a click arrives.
   */
  public l_2(DialogInterface paramDialogInterface)
  {
    this.a = 2;
    this.b = new WeakReference(paramDialogInterface);
  }
  
  @Override
  public final void dispatchMessage(Message paramMessage)
  {
    // For type 16 any Exception thrown while dispatching is discarded, including from posted
    // Runnables; other types dispatch normally.
    switch (this.a)
    {
    case 16: 
      try
      {
        super.dispatchMessage(paramMessage);
      }
      catch (Exception localException) {}
      return;
    default: 
      super.dispatchMessage(paramMessage);
      return;
    }
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (this.a)
    {
    // Polls the web view every 300 ms; the loop ends once the view's listener is null.
    default: 
    {
      SimpleWebView localWebView = (SimpleWebView)this.b;
      if (localWebView.listener != null)
      {
        boolean canGoBack = localWebView.webView.canGoBack();
        boolean canGoForward = localWebView.webView.canGoForward();
        // The flags store 1 for disabled, so a view that cannot go back gets backDisabled 1.
        int backDisabled = canGoBack ? 0 : 1;
        int forwardDisabled = canGoForward ? 0 : 1;
        if ((localWebView.backDisabled != backDisabled) || (localWebView.forwardDisabled != forwardDisabled))
        {
          localWebView.backDisabled = backDisabled;
          localWebView.forwardDisabled = forwardDisabled;
          // The listener is told only on a change, and it receives only the back state.
          localWebView.listener.setMenuVisible(canGoBack);
        }
        localWebView.handler.sendEmptyMessageDelayed(0, 300L);
      }
      return;
    }
    case 0: 
      // Message 1 is the delayed single press posted by o_2.onMediaButtonEvent, and handling it runs
      // o_2.handlePlayPauseIfPending.
      if (paramMessage.what == 1) {
        ((o_2)this.b).handlePlayPauseIfPending((androidx.media.MediaSessionManager.RemoteUserInfo)paramMessage.obj);
      }
      return;
    case 1: 
      ((u_2)this.b).getClass();
      return;
    // Dialog messages: what -1, -2 and -3 are the positive, negative and neutral buttons, and obj
    // carries the click listener.
    case 2: 
      switch (paramMessage.what)
      {
      case -3: 
      case -2: 
      case -1: 
        ((DialogInterface.OnClickListener)paramMessage.obj).onClick((DialogInterface)((WeakReference)this.b).get(), paramMessage.what);
        return;
      default: 
        // Message 1 carries the dialog to dismiss in obj.
        if (paramMessage.what == 1) {
          ((DialogInterface)paramMessage.obj).dismiss();
        }
        return;
      }
    // Each message takes one ad off the queue and re-posts until the queue is empty, so ads load
    // one at a time.
    case 3: 
    {
      CachedAdLoader localLoader = (CachedAdLoader)this.b;
      if (!localLoader.queue.isEmpty())
      {
        BaseAd localAd = localLoader.queue.removeFirst();
        localAd.addCallback(new AdLoadListener(localLoader, localAd));
        // Only a state 0 ad is loaded here; it is marked state 1 with its start time.
        if (localAd.state == 0)
        {
          localAd.loadStartTime = SystemClock.elapsedRealtime();
          localAd.state = 1;
          localAd.loadAd(localAd.adMobId);
        }
      }
      // The interval is picked once and kept: a device with 3 GiB of memory is above 2 GiB but not
      // above 4 GiB, so it waits 750 ms.
      if (!localLoader.queue.isEmpty())
      {
        // devices with less memory wait longer between loads
        if (localLoader.loadInterval == 0L) {
          if (AppUtils.getMemoryInfo2().totalMem <= 2147483648L) {
            localLoader.loadInterval = 1000L;
          } else if (AppUtils.getMemoryInfo2().totalMem <= 4294967296L) {
            localLoader.loadInterval = 750L;
          } else {
            localLoader.loadInterval = 500L;
          }
        }
        sendEmptyMessageDelayed(0, localLoader.loadInterval);
      }
      else
      {
        // Clearing loading lets a later caller restart the queue.
        localLoader.loading = false;
      }
      return;
    }
    // Repeating action: any queued run is removed first so at most one is pending.
    case 4: 
    {
      DelayedAction localRepeatingTimer = (DelayedAction)this.b;
      localRepeatingTimer.handler.removeMessages(1);
      if (localRepeatingTimer.scheduled)
      {
        localRepeatingTimer.startTime = SystemClock.elapsedRealtime();
        localRepeatingTimer.elapsed = 0L;
        // The next run is posted on the timer's own handler, then the action runs for this tick.
        localRepeatingTimer.handler.sendEmptyMessageDelayed(1, localRepeatingTimer.delay);
      }
      Runnable localCallback = localRepeatingTimer.action;
      if (localCallback != null) {
        localCallback.run();
      }
      return;
    }
    // Type 16 handles messages with the wrapped handler's logic.
    case 16: 
      ((Handler)this.b).handleMessage(paramMessage);
      return;
    // Readiness retries: arg1 counts attempts, arg2 is the cap and obj is the Runnable.
    case 15: 
      if (paramMessage.what == 0)
      {
        ConditionalRunner localRunner = (ConditionalRunner)this.b;
        if (!localRunner.isReady())
        {
          int attempt = paramMessage.arg1;
          int maxAttempts = paramMessage.arg2;
          // retry once a second until ready or out of attempts
          if (attempt < maxAttempts)
          {
            // With arg2 3, the retries run at 1, 2 and 3 seconds.
            sendMessageDelayed(obtainMessage(0, attempt + 1, maxAttempts, paramMessage.obj), 1000L);
            return;
          }
        }
        // After the last attempt, or as soon as the runner is ready, the Runnable is executed,
        // ready or not.
        localRunner.execute((Runnable)paramMessage.obj);
      }
      else if (paramMessage.what == 1)
      {
        ((Runnable)paramMessage.obj).run();
      }
      return;
    // Media scan messages are dropped while the service is not running.
    case 14: 
      if (MediaScanService.isRunning())
      {
        int what = paramMessage.what;
        if (what == 0)
        {
          MediaScanService.notifyListeners(1, paramMessage.obj);
        }
        else if (what == 1)
        {
          // Scans the given paths through a scanner connection that uses the service as its
          // client, starting at index 0 and reporting 0% first.
          String[] localPaths = (String[])paramMessage.obj;
          if ((localPaths != null) && (localPaths.length != 0))
          {
            MediaScanService localService = (MediaScanService)this.b;
            MediaScanService.notifyListeners(2, Integer.valueOf(0));
            localService.scanIndex = 0;
            localService.paths = localPaths;
            localService.connection = new MediaScannerConnection(localService.getApplicationContext(), localService);
            localService.connection.connect();
          }
          else
          {
            // A null or empty path list ends the scan at once.
            MediaScanService.finishScan((MediaScanService)this.b);
          }
        }
        else if (what == 2)
        {
          if (MediaScanService.isRunning()) {
            // Integer percent: 3 of 8 files reports 37.
            MediaScanService.notifyListeners(2, Integer.valueOf(paramMessage.arg1 * 100 / paramMessage.arg2));
          }
        }
        else if (what == 3)
        {
          MediaScanService.finishScan((MediaScanService)this.b);
        }
        else if (what == 4)
        {
          // Cancelling clears the waiting paths, reports event 4 with obj and stops the service.
          MediaScanService.pendingPaths.clear();
          MediaScanService localService = (MediaScanService)this.b;
          MediaScanService.notifyListeners(4, paramMessage.obj);
          localService.stopSelf();
        }
      }
      return;
    // Polls playback every 100 ms within the editor's start to end range.
    case 13: 
    {
      AudioPlayer localAudioPlayer = (AudioPlayer)this.b;
      if (localAudioPlayer.isPlaying())
      {
        int position = localAudioPlayer.player.getCurrentPosition();
        int end = localAudioPlayer.endPosition;
        // At or past the end, playback pauses and rewinds to the start; the polling stops and the
        // listener gets the end position, e.g. 5000 rather than 5030.
        if (position >= end)
        {
          localAudioPlayer.pause();
          localAudioPlayer.seekTo(localAudioPlayer.startPosition);
          position = end;
        }
        else
        {
          sendEmptyMessageDelayed(0, 100L);
        }
        PlaybackListener localListener = localAudioPlayer.listener;
        if (localListener != null) {
          ((ActivityAudioEditor)localListener).waveView.setProgress(position);
        }
      }
      return;
    }
    case 12: 
    {
      HideDbManager localManager = (HideDbManager)this.b;
      // Here extra holds the overlay view and target the WindowManager. Nulling extra
      // makes a repeated message a no-op.
      TextView localView = (TextView)localManager.extra;
      if (localView != null)
      {
        ((WindowManager)localManager.target).removeView(localView);
        localManager.extra = null;
      }
      return;
    }
    // Long-press on web content: what 5, 7 and 8 are the image, link and image-link hit types,
    // whose extra is a URL.
    case 11: 
    {
      WebView.HitTestResult localResult = (WebView.HitTestResult)paramMessage.obj;
      int what = paramMessage.what;
      if ((what == 5) || (what == 7) || (what == 8))
      {
        String extra = localResult.getExtra();
        if (extra != null)
        {
          ArtworkSearchMenuListener localArtworkSearchMenuListener = (ArtworkSearchMenuListener)((PoolManager)this.b).policy;
          ActivityArtworkSearch localActivity = localArtworkSearchMenuListener.activity;
          // The download dialog opens only when AppUtils.isThrottleElapsed() returns true.
          if (AppUtils.isThrottleElapsed())
          {
            // A visible loading view is hidden before the dialog opens.
            if (localActivity.tipLayout.getVisibility() == View.VISIBLE) {
              localActivity.tipLayout.setVisibility(View.GONE);
            }
            ArtworkDownloadDialog localDownloadDialog = new ArtworkDownloadDialog();
            Bundle localBundle = new Bundle();
            // The URL reaches the dialog through its arguments under "imageUrl".
            localBundle.putString("imageUrl", extra);
            localDownloadDialog.setArguments(localBundle);
            localDownloadDialog.show(localActivity.getSupportFragmentManager(), null);
          }
        }
      }
      return;
    }
    // Countdown ticking each second: with 2500 ms left it reports 2500, then about 1500, then 500.
    case 10: 
    {
      SleepTimer localSleepTimer = (SleepTimer)this.b;
      long l1 = localSleepTimer.endTime - SystemClock.elapsedRealtime();
      if (l1 > 0L)
      {
        localSleepTimer.notifyState(0, l1);
        sendEmptyMessageDelayed(0, 1000L);
      }
      else
      {
        // At zero the timer's startSleepTimer() is called.
        localSleepTimer.startSleepTimer();
      }
      return;
    }
    // Music countdown; at zero the looping preference can defer the timeout.
    case 9: 
    {
      MusicSleepTimer localSleepTimer = (MusicSleepTimer)this.b;
      long l1 = localSleepTimer.endTime - SystemClock.elapsedRealtime();
      if (l1 > 0L)
      {
        localSleepTimer.dispatchState(0, l1);
        sendEmptyMessageDelayed(0, 1000L);
      }
      else if ((PreferenceHelper.getInstance().getBoolean("preference_timer_after_play", false)) && (PlayerManager.getInstance().isLooping()))
      {
        // When the preference is on and the player is looping, the timer reports state 1 and flags
        // PlayerManager instead of timing out.
        localSleepTimer.dispatchState(1, 0L);
        PlayerManager.getInstance().sleepTimerEnabled = true;
      }
      else
      {
        localSleepTimer.onTimeout();
      }
      return;
    }
    // Volume key repeat: what 2 raises the volume and any other value lowers it.
    case 8: 
    {
      AudioFocusController localController = (AudioFocusController)this.b;
      int direction = paramMessage.what == 2 ? 1 : -1;
      // Stream 3 is STREAM_MUSIC and flag 1 is FLAG_SHOW_UI.
      localController.audioManager.adjustSuggestedStreamVolume(direction, 3, 1);
      AudioStateTask localStateTask = new AudioStateTask(localController, 2);
      int eventId = DelayedTaskHandler.keyIds.getIdByName("EventVolume");
      Handler localHandler = DelayedTaskHandler.instance;
      // The new state is posted 500 ms later to DelayedTaskHandler under the "EventVolume" id.
      localHandler.sendMessageDelayed(localHandler.obtainMessage(eventId, localStateTask), 500L);
      // keep adjusting while the key is held
      localController.focusHandler.sendEmptyMessageDelayed(paramMessage.what, 400L);
      return;
    }
    // Polls video progress every 500 ms while playing.
    case 7: 
    {
      VideoRangePlayer localPlayer = (VideoRangePlayer)this.b;
      if (localPlayer.isPlaying())
      {
        int position;
        try
        {
          if (localPlayer.prepared) {
            position = localPlayer.mediaPlayer.getCurrentPosition();
          } else {
            position = 0;
          }
        }
        catch (Exception localException)
        {
          // A failed position read resets the player and is treated as 0.
          localPlayer.reset();
          position = 0;
        }
        int end = localPlayer.duration;
        if (position >= end)
        {
          int start = localPlayer.startPosition;
          // At the range end, seeking back to the start runs on the executor, and the polling
          // stops.
          CancellableTask localTask = new CancellableTask(3, new SeekStartTask(localPlayer, start));
          localPlayer.executor.execute(localTask);
          position = end;
        }
        else
        {
          sendEmptyMessageDelayed(0, 500L);
        }
        localPlayer.setProgress(position);
      }
      return;
    }
    // Message 0 schedules the overlay's hide step 500 ms later.
    case 6: 
      if (paramMessage.what == 0)
      {
        SeekRepeatOverlay localOverlay = (SeekRepeatOverlay)this.b;
        localOverlay.hideHandler.postDelayed(localOverlay.hideRunnable, 500L);
      }
      super.handleMessage(paramMessage);
      return;
    // A media store change starts a scan and records the time of the change.
    case 5: 
      MediaScanManager.getInstance().startScan();
      ((MediaStoreObserver)this.b).lastChangeMillis = System.currentTimeMillis();
      return;
    }
  }
}
