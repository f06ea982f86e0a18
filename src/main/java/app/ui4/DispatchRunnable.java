/*
 * Runs one of many small deferred UI or background jobs, picked by an integer type, and casts the
 * stored target to whatever object that job expects. Jobs chain by passing this runnable as the
 * target of a new DispatchRunnable or ActionRunnable that is then posted elsewhere, so a follow-up
 * case reads the earlier target back through the wrapper's target field. A few cases repost this
 * same instance with a delay, so it repeats or retries. The type and target must match when the
 * runnable is built, because most cases cast without checking and a mismatch throws
 * ClassCastException.
 */
package app.ui4;

import android.provider.Settings;
import android.widget.EditText;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.base.activity.ActivityHost;
import app.dialog2.BaseDialogFragment;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.ActivityRecoverVideo;
import com.prisario.music.activity.ActivityShortcutLauncher;
import com.prisario.music.activity.LockScreenActivity;
import com.prisario.music.activity.PrivacyFileActivity;
import com.prisario.music.activity.video.LockActivity;
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.activity.video.VideoCutActivity;
import com.prisario.music.activity.VideoPlayListSeconderyEditActivity;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.music.WelcomeActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.PermissionActivity;
import com.prisario.music.model.lock.LockView;
import com.prisario.video.activity.GuideActivity;
import com.lb.library.AndroidUtil;

import app.video.overlay.DialogClickHandler;
import app.video.overlay.MediaDataSource2;
import app.dialog2.VideoMenuDialog;
import app.event.EventBus;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import dialog2.BaseDialog;
import app.task.TaskExecutor;
import app.ui.misc.ActionRunnable;
import app.ui.misc.MusicLoader;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.video.ui.AlbumViewHolder;
import app.video.ui.LrcGuideFragment;
import app.video.ui.MusicListFragment;
import app.video.ui.PlaylistFragment;
import app.video.ui.QueueFragment;
import app.video.ui.QueueViewHolder;
import app.views.LockTimer;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Both fields are public so that a chained follow-up job can read the earlier step's target
 * through this instance.
 */
public final class DispatchRunnable
  implements Runnable
{
  public final int type;
  public final Object target;
  
  public DispatchRunnable(Object target, int type)
  {
    this.type = type;
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    int type = this.type;
    int index = 0;
    Object target = this.target;
    // Types 0 through 28 have explicit cases, and any other value, negatives included, runs the
    // default queue-refresh job, which needs a QueueViewHolder target.
    switch (type)
    {
    // Here the target is an ActionRunnable, and the activity to close is that ActionRunnable's own
    // target.
    case 0: 
      ((ActivityHiddenFoldersAdd)((ActionRunnable)target).target).finish();
      return;
    case 1: 
    {
      // The list from e_2.g0 goes to a type-5 ActionRunnable posted through
      // MultiTargetHandler.post2, with this runnable passed along as its target.
      List list = e_2.g0(0, -6, true);
      MultiTargetHandler.getInstance().post2(new ActionRunnable(5, this, list));
      return;
    }
    case 2: 
    {
      com.facebook.ads.internal.dynamicloading.AddSongsThread callback = (com.facebook.ads.internal.dynamicloading.AddSongsThread)target;
      // Open dialogs are dismissed before the back press, so none stays up while the activity
      // handles it.
      BaseDialog.dismissAll();
      callback.activity.onBackPressed();
      return;
    }
    case 3: 
    {
      // This is the second step of case 4: the target is the case-4 runnable, whose target is the
      // ActivityMusicSelect. The selection is copied into a new ArrayList, so later changes to
      // selectedItems do not reach the call.
      DispatchRunnable runnable = (DispatchRunnable)target;
      e_2.p0((ActivityMusicSelect)runnable.target, new ArrayList<>(((ActivityMusicSelect)runnable.target).selectedItems), 0);
      return;
    }
    case 4: 
    {
      ActivityMusicSelect activity = (ActivityMusicSelect)target;
      int size = activity.selectedItems.size();
      // Only the set with id -14 acts here, and other sets do nothing. An empty selection shows a
      // toast and stops, and a non-empty one continues as case 3 on the UI thread.
      if (activity.mediaSet.mediaSetId == -14) {
        if (size == 0) {
          app.thread.CommonUtils.showToastResId(R.string.select_musics_empty, activity);
        } else {
          activity.runOnUiThread(new DispatchRunnable(this, 3));
        }
      }
      return;
    }
    case 5: 
    {
      // The payload holds the sets to remove, and the action's target is a DialogClickHandler
      // whose own target is the playlist edit activity.
      ActionRunnable action = (ActionRunnable)target;
      BaseDialog.dismissAll();
      ActivityPlaylistEdit activity = (ActivityPlaylistEdit) ((DialogClickHandler)action.target).target;
      // The selection is cleared and the sets removed before the adapter and views refresh, so the
      // rows redraw from the updated lists.
      activity.selectedSets.clear();
      activity.mediaSets.removeAll((List)action.payload);
      activity.adapter.notifyDataSetChanged();
      activity.updateViews();
      com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(0, -16, EventBus.getInstance());
      return;
    }
    case 6: 
    {
      PlaylistEditViewHolder holder = (PlaylistEditViewHolder)target;
      // RecyclerView does not allow notifyDataSetChanged while it computes layout, so this job
      // reposts itself after 100 ms. Calling removeCallbacks first keeps at most one pending copy
      // on the view's queue.
      boolean computingLayout = holder.activity.recyclerView.isComputingLayout();
      ActivityPlaylistEdit activity = holder.activity;
      if (!computingLayout) {
        activity.adapter.notifyDataSetChanged();
      } else {
        // the list is busy laying out, so retry shortly
        activity.recyclerView.removeCallbacks(this);
        activity.recyclerView.postDelayed(this, 100L);
      }
      return;
    }
    case 7: 
    {
      // A copy of the sets is numbered from 1 in its current order: for three sets, index moves
      // 0→1, 1→2 and 2→3 before each assignment, giving sort values 1, 2 and 3. The copy then goes
      // to a type-9 ActionRunnable through TaskExecutor.
      ArrayList list = new ArrayList<>(((PlaylistEditAdapter)target).activity.mediaSets);
      while (index < list.size())
      {
        MediaSet set = (MediaSet)list.get(index);
        index++;
        set.sort = index;
      }
      TaskExecutor.execute(new ActionRunnable(9, this, list));
      return;
    }
    case 8: 
    {
      // This follows case 9: the target is the case-9 runnable, whose target is the recover
      // activity. Case 9 clears selectedVideos before posting this step, so the count passed is 0
      // unless items were added in between.
      ActivityRecoverVideo activity = (ActivityRecoverVideo)((DispatchRunnable)target).target;
      activity.updateSelection(CommonUtils.sizeOf(activity.selectedVideos));
      return;
    }
    case 9: 
    {
      ActivityRecoverVideo activity = (ActivityRecoverVideo)target;
      ArrayList items = activity.selectedVideos;
      while (index < items.size())
      {
        MediaItem item = (MediaItem)items.get(index);
        // An item gets mode 0 when the parent directory of its title is in selectedNames, and mode
        // 1 otherwise.
        item.mode = !activity.selectedNames.contains(FileUtils.getParentDirectory(item.title)) ? 1 : 0;
        index++;
      }
      // The items are passed to e_2.D0, the status is reported and the data reloaded, all before
      // the list is cleared and the type-8 UI update is posted.
      e_2.D0(items);
      PlayerManager.getInstance().reportStatus();
      activity.loadData();
      items.clear();
      activity.runOnUiThread(new DispatchRunnable(this, 8));
      return;
    }
    case 10: 
    {
      ActivityShortcutLauncher launcher = (ActivityShortcutLauncher)target;
      // If the container holds a BaseFragment, the floating button and location view bind to it.
      // Otherwise the button is unbound and the location view is not allowed to show.
      BaseFragment fragment = (BaseFragment)launcher.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
      if (fragment != null) {
        fragment.bindFloatingButton(launcher.floatingButton, launcher.locationView);
      } else {
        launcher.floatingButton.bindRecyclerView(null, null);
        launcher.locationView.setAllowShown(false);
      }
      return;
    }
    case 11: 
    {
      LockScreenActivity activity = (LockScreenActivity)target;
      // The job reposts itself every 60000 ms before updating the time, so the clock refreshes
      // once a minute for as long as the callback stays on updateHandler.
      activity.updateHandler.postDelayed(this, 60000L);
      activity.updateTime();
      return;
    }
    // This follows case 13: the target is the case-13 runnable, whose target is the view holder.
    case 12: 
      ((ManagerScanListViewHolder)((DispatchRunnable)target).target).activity.adapter.notifyDataSetChanged();
      return;
    case 13: 
    {
      ManagerScanListViewHolder holder = (ManagerScanListViewHolder)target;
      MediaSet set = holder.mediaSet;
      boolean pinned = set.pinned;
      // The pinned flag flips only when e_2.F0 returns true for the name and the current pinned
      // value. After that, status change is notified and a type-12 list refresh is posted.
      if (e_2.F0(set.name, pinned))
      {
        holder.mediaSet.pinned ^= true;
        PlayerController.getInstance().notifyStatusChanged();
        MultiTargetHandler.getInstance().post2(new DispatchRunnable(this, 12));
      }
      return;
    }
    case 14: 
      ((PrivacyFileActivity)target).resetFloatingViewState();
      return;
    case 15: 
    {
      // The timer's listener field is used as a List, and this activity's lock view is removed
      // from it.
      LockTimer manager = LockTimer.getInstance();
      LockView lockView = ((LockActivity)target).lockView;
      ((List)manager.listener).remove(lockView);
      return;
    }
    case 16: 
    {
      // This makes the same e_2.g0 call as case 1, but with false as the last argument, and hands
      // the result to a type-12 ActionRunnable on the activity's UI thread.
      List list = e_2.g0(0, -6, false);
      ((ScanSettingActivity)target).runOnUiThread(new ActionRunnable(12, this, list));
      return;
    }
    case 17: 
    {
      // The menu opens for the search result's item together with a new MediaSet of id -15, and
      // the search box keyboard is hidden after the dialog is shown.
      MediaSet set = new MediaSet(-15);
      SearchRunnable holder = (SearchRunnable)target;
      BaseDialogFragment dialog = VideoMenuDialog.newInstance(holder.holder.mediaItem, set);
      SearchVideoViewHolder adapter = holder.holder;
      dialog.show(adapter.activity.getSupportFragmentManager(), null);
      EditText editText = adapter.activity.searchView.getEditText();
      app.util3.AppUtils.hideKeyboard(adapter.activity, editText);
      return;
    }
    case 18: 
    {
      VideoCutActivity activity = (VideoCutActivity)target;
      // e_2.q0 runs and dialogShown is set only when MusicLoader.check passes for the title.
      if (MusicLoader.check(activity.mediaItem.title))
      {
        e_2.q0(activity);
        activity.dialogShown = true;
      }
      return;
    }
    case 19: 
    {
      // MediaDataSource2's extra is read as an ArrayList, so any other type stored there throws
      // ClassCastException.
      ArrayList list = AppUtils.collectSetItems((ArrayList)MediaDataSource2.getInstance().extra);
      MultiTargetHandler.getInstance().post2(new ActionRunnable(17, this, list));
      return;
    }
    case 20: 
    {
      VideoPlayListSeconderyEditActivity activity = (VideoPlayListSeconderyEditActivity)target;
      // The toast reports the boolean result, and only a success posts the change event with the
      // set's id.
      if (e_2.j0(activity.mediaSet.mediaSetId, activity.selectFragment.adapter.selectedItems))
      {
        app.thread.CommonUtils.showToastResId(R.string.remove_success, activity);
        EventBus center = EventBus.getInstance();
        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, activity.mediaSet.mediaSetId, center);
      }
      else
      {
        app.thread.CommonUtils.showToastResId(R.string.remove_fail, activity);
      }
      return;
    }
    case 21: 
    {
      VideoSettingsActivity activity = (VideoSettingsActivity)target;
      // Nothing happens once the activity is finishing. Otherwise the dialogs close, and
      // background play is set to 1 only if overlay permission is granted by now.
      if (!activity.isFinishing())
      {
        BaseDialog.dismissAll();
        if (Settings.canDrawOverlays(activity))
        {
          PlayerPrefs.getInstance().setBackgroundPlay(1);
          activity.refreshBackgroundPlayText();
        }
      }
      return;
    }
    case 22: 
      // first launch shows the guide, later launches go to the main screen or ask for permissions
      if (PlayerPrefs.getInstance().prefs.getBoolean("key_video_enter_guide_activity", true))
      {
        // A missing key_video_enter_guide_activity preference reads as true, so the guide keeps
        // opening until that key is stored as false.
        AndroidUtil.start((WelcomeActivity)target, GuideActivity.class);
      }
      else
      {
        WelcomeActivity activity = (WelcomeActivity)target;
        // When e_2.r returns true, the main screen opens directly. Otherwise the permission check
        // chooses between PermissionActivity and MainActivity.
        if (e_2.r(activity)) {
          AndroidUtil.start(activity, MainActivity.class);
        } else if (!AppUtils.hasPermissions(activity, e_2.B())) {
          AndroidUtil.start(activity, PermissionActivity.class);
        } else {
          AndroidUtil.start(activity, MainActivity.class);
        }
      }
      return;
    case 23: 
    {
      // The fragment is used through ActivityHost to reach its activity, which must be a
      // BaseActivity for the cast to hold.
      ActivityHost host = (BaseFragment)target;
      ((BaseActivity)host.activity).resetFloatingViewState();
      return;
    }
    case 24: 
      // Catching Throwable rather than Exception means errors raised while loading the native
      // libraries are also only printed and never propagate out of the job.
      try
      {
        IjkMediaPlayer.loadLibrariesOnce(null);
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
      return;
    case 25: 
    {
      AlbumViewHolder holder = (AlbumViewHolder)target;
      ActivityHost owner = holder.owner;
      ActivityAlbumMusic.start(owner.activity, holder.set);
      return;
    }
    case 26: 
    {
      LrcGuideFragment fragment = (LrcGuideFragment)target;
      // The lyric top margin is chosen by whether the fragment's activity is currently in
      // landscape.
      LrcGuideFragment.updateLrcTopMargin(fragment, CommonUtils.isLandscape(fragment.activity));
      return;
    }
    case 27: 
      ((MusicListFragment)target).startLoad(null);
      return;
    case 28: 
    {
      PlaylistFragment fragment = (PlaylistFragment)target;
      // More than three items are needed so that indexes 2 and 3 exist. With three items or fewer,
      // nothing is changed.
      if (fragment.adapter.getItemCount() > 3)
      {
        e_2.f0((MediaSet)fragment.adapter.items.get(2));
        e_2.f0((MediaSet)fragment.adapter.items.get(3));
        fragment.adapter.notifyDataSetChanged();
      }
      return;
    }
    default: 
    {
      // This uses the same layout-busy retry as case 6, but for the queue list.
      QueueViewHolder holder = (QueueViewHolder)target;
      boolean computingLayout = holder.owner.recyclerView.isComputingLayout();
      QueueFragment fragment = holder.owner;
      if (!computingLayout) {
        fragment.queueAdapter.notifyDataSetChanged();
      } else {
        // the list is busy laying out, so retry shortly
        fragment.recyclerView.removeCallbacks(this);
        fragment.recyclerView.postDelayed(this, 100L);
      }
      return;
    }
    }
  }
}
