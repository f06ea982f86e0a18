/*
 * Shows the video folder list, with an optional USB device row first, and keeps it in step with
 * USB events, media scans and app events. loadInBackground builds a ListState holding the folder
 * rows and a header list, and onLoadFinished hands both to FolderListAdapter and toggles the empty
 * view. usbState, changed by the UsbMonitor callbacks and by loading, decides whether the USB row
 * appears and whether FolderTopHolder reacts to taps. Swipe refresh and the first-start path ask
 * MediaScanManager to refresh, and the spinner stops at the next finished load.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.entity.UsbFile;
import com.prisario.music.activity.ActivityUsbDevice;
import com.prisario.music.activity.video.SearchVideoActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.CustomSwipeRefreshLayout;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media4.NativeAdPager;
import app.event.EventHandler;
import app.util4.CommonUtils;
import app.dialog.VideoMenuDialog;
import event.NumChangeEvent;
import app.model.OptionFlag;
import app.model.ResumeEvent;
import fastscroll.FastTouchListener;
import app.ui.placeholder.PlaceholderStateView;
import app.model2.PlaybackFilter;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.library.MediaScanManager;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.common.BaseSingleDbQuery;
import usb.UsbListener;
import usb.UsbMonitor;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import app.util2.TimeUtil;

public class VideoFolderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, UsbListener, FastTouchListener {
   public static final int FOLDER_SET_ID = 0;
   public FolderListAdapter adapter;
   public PlaceholderStateView emptyView;
   public List folderList = new ArrayList();
   public List mediaSetList = new ArrayList();
   /**
    * Set by onRefresh and cleared by the next onLoadFinished, which also stops the spinner; loads
    * not started by a refresh leave the spinner alone.
    */
   public boolean refreshing = false;
   public CustomSwipeRefreshLayout refreshLayout;
   public MusicRecyclerView recyclerView;
   public NativeAdPager themeHelper;
   /**
    * Removable storage path from the last load, empty when none; FolderTopHolder checks that it
    * exists on disk before opening it.
    */
   public String usbPath = "";
   /**
    * In this class usbState starts at -1. Attach sets 1, detach sets 3, and loadInBackground moves
    * it to 2 when it adds the USB row.
    */
   public int usbState = -1;

   @Override
   public final void enableSwipeRefresh() {
      CustomSwipeRefreshLayout layout = this.refreshLayout;
      if(layout != null) {
         layout.setEnabled(true);
      }

   }

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_video_folder;
   }

   @Override
   public final Object loadInBackground(Object arg) {
      ArrayList folders = new ArrayList();
      ListState listState = new ListState();
      // folderList and mediaSetList are replaced on every load.
      this.folderList = com.bumptech.glide.e_2.d0(1, new MediaSet(-2), true);
      this.usbPath = BaseSingleDbQuery.getRemovableStoragePath(this.activity);
      boolean hasUsbPath = true ^ TextUtils.isEmpty(this.usbPath);
      int state = this.usbState;
      // State 1 always adds the USB row with the path just queried, which may be empty. Only a
      // load with a null argument advances to 2, so onDeviceAttached's reload with 1 keeps state
      // 1.
      if(state == 1) {
         Context context = this.activity;
         String path = this.usbPath;
         MediaSet usbSet = new MediaSet(-100, context.getString(R.string.usb_device));
         usbSet.albumNetPath = path;
         folders.add(usbSet);
         if(arg == null) {
            this.usbState = 2;
         }
      } else if(hasUsbPath && state != 3) {
         Context context = this.activity;
         String path = this.usbPath;
         MediaSet usbSet = new MediaSet(-100, context.getString(R.string.usb_device));
         usbSet.albumNetPath = path;
         folders.add(usbSet);
         this.usbState = 2;
      }

      // Each folder is flagged expanded when at least one of its items counts as new under
      // AppUtils.isNewItem; a folder of 5 items with 2 new ones is flagged, one with none is not.
      List videoFolders = com.bumptech.glide.e_2.g0(1, -6, true);

      for(int index = 0; index < videoFolders.size(); ++index) {
         MediaSet set = (MediaSet)videoFolders.get(index);
         int newCount = 0;
         for(MediaItem item : (List<MediaItem>)com.bumptech.glide.e_2.d0(1, set, false)) {
            if(AppUtils.isNewItem(item)) {
               ++newCount;
            }
         }

         set.expanded = newCount > 0;
      }

      // Folder rows follow the USB row, so when present it is always first.
      folders.addAll(videoFolders);
      listState.list = folders;
      List mediaSets = com.bumptech.glide.e_2.d0(1, new MediaSet(-2), false);
      listState.headers = mediaSets;
      this.mediaSetList = mediaSets;
      // The ad helper gets a header count of 1 with no header sets and 2 otherwise.
      if(CommonUtils.isEmptyCollection(mediaSets)) {
         this.themeHelper.headerCount = 1;
      } else {
         this.themeHelper.headerCount = 2;
      }

      return listState;
   }

   @Override
   public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
      // Records the time this view was created in TimeUtil.lastUpdate.
      TimeUtil.lastUpdate = System.currentTimeMillis();
      this.themeHelper = new NativeAdPager(this.activity);
      this.themeHelper.enabled = false;
      this.recyclerView = (MusicRecyclerView)view.findViewById(R.id.recyclerview);
      MusicRecyclerView list = this.recyclerView;
      boolean fastScroll;
      // Fast scrolling is on only when the host is MainActivity.
      if(this.activity instanceof MainActivity) {
         fastScroll = true;
      } else {
         fastScroll = false;
      }

      list.setFastScrollEnabled(fastScroll);
      this.recyclerView.setOnFastTouchListener(this);
      this.recyclerView.setHasFixedSize(true);
      FolderListAdapter folderAdapter = new FolderListAdapter(this, inflater);
      this.adapter = folderAdapter;
      folderAdapter.hasBottomView = true;
      this.recyclerView.setAdapter(this.adapter);
      LinearLayoutManager manager = new LinearLayoutManager(this.activity, 1, false);
      this.recyclerView.setLayoutManager(manager);
      this.refreshLayout = (CustomSwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
      this.refreshLayout.setOnRefreshListener(this);
      this.refreshLayout.recyclerView = this.recyclerView;
      // On first start the spinner is shown and a refresh requested, then the flag is cleared so
      // later starts only reload through reLoad; refreshState is called once more right after.
      if(PreferenceHelper.getInstance().getBoolean("preference_first_start", true)) {
         this.clickToRefresh(new OptionFlag(true));
         PreferenceHelper.getInstance().putBoolean("preference_first_start", false);
         MediaScanManager.getInstance().refreshState();
      } else {
         this.reLoad(new PlaybackFilter(1, -1));
      }

      this.emptyView = new PlaceholderStateView(this.recyclerView, (ViewStub)view.findViewById(R.id.layout_list_empty));
      PlaceholderStateView placeholder = this.emptyView;
      String message = this.getResources().getString(R.string.no_video_file_tips_main);
      placeholder.emptyMessage = message;
      this.emptyView.emptyImageRes = R.drawable.vector_no_video;
      // Registered here and removed in onDestroyView, so USB callbacks arrive only while the view
      // exists.
      UsbMonitor.addListener(this);
   }

   @Override
   public final void onLoadFinished(Object arg, Object result) {
      // Results are dropped while the adapter has not been created.
      if(this.adapter != null) {
         if(this.refreshing) {
            this.refreshLayout.setRefreshing(false);
            this.refreshing = false;
         }

         ListState listState = (ListState)result;
         ArrayList folders = listState.list;
         List headers = listState.headers;
         FolderListAdapter folderAdapter = this.adapter;
         folderAdapter.sets = folders;
         // Headers go to originList and folder rows to sets.
         folderAdapter.originList = headers;
         folderAdapter.notifyDataSetChanged();
         if(CommonUtils.isEmptyCollection(folders)) {
            this.emptyView.showEmpty();
         } else {
            this.emptyView.hideEmpty();
         }

      }
   }

   @Override
   public final void onRefresh() {
      this.refreshLayout.measure(0, 0);
      this.refreshing = true;
      MediaScanManager.getInstance().refreshState();
   }

   @Override
   public final void bindFloatingButton(CustomFloatingActionButton button, RecyclerLocationView view) {
      // After the base binding both views are hidden every time, so this page never shows them.
      super.bindFloatingButton(button, view);
      button.setShown(false);
      view.setAllowShown(false);
   }

   @EventHandler
   public void clickToRefresh(OptionFlag flag) {
      // Only an enabled flag shows the spinner and starts a refresh; the first-start path uses
      // this too.
      if(flag.enabled) {
         this.refreshLayout.measure(0, 0);
         this.refreshLayout.setRefreshing(true);
         this.onRefresh();
      }

   }

   @Override
   public final void disableSwipeRefresh() {
      CustomSwipeRefreshLayout layout = this.refreshLayout;
      if(layout != null) {
         layout.setEnabled(false);
      }

   }

   @Override
   public final void onDeviceDetached() {
      // Detach clears the path and the stored USB URI and sets state 3, so the next load omits the
      // USB row. A media scan is started.
      this.usbPath = "";
      this.usbState = 3;
      this.recyclerView.setEmptyView((View)null);
      this.startLoad((Object)null);
      MediaScanManager.getInstance().startScan();
      PlayerPrefs.getInstance().setUsbUri("");
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      if(requestCode == 42) {
         // Only request code 42 is handled; a missing intent or missing data does nothing.
         Uri data = intent != null ? intent.getData() : null;
         if(data != null) {
            // Permission errors are printed and the suffix check below still runs.
            try {
               BaseActivity activity = (BaseActivity)this.activity;
               activity.grantUriPermission(activity.getPackageName(), data, 3);
               ((BaseActivity)this.activity).getContentResolver().takePersistableUriPermission(data, 3);
            } catch (Exception e) {
               e.printStackTrace();
            }

            // the granted tree must be the root of the USB volume
            String name = (new File(this.usbPath)).getName();
            // With an empty usbPath, new File("").getName() is empty, so the suffix is "%3A"
            // alone; otherwise it is derived from the volume folder's name.
            String suffix;
            if(!TextUtils.isEmpty(name)) {
               suffix = android.support.v4.media.b_2.i(name, "%3A");
            } else {
               suffix = "%3A";
            }

            String uriString = data.toString();
            // Only a matching URI is stored, for FolderTopHolder's later taps, and opened in
            // ActivityUsbDevice; any other URI is ignored and nothing is stored.
            if(uriString.endsWith(suffix)) {
               PlayerPrefs.getInstance().setUsbUri(data.toString());
               Activity host = this.activity;
               UsbFile file = new UsbFile(this.usbPath, uriString);
               Intent usbIntent = new Intent(host, ActivityUsbDevice.class);
               usbIntent.putExtra("file", file);
               host.startActivity(usbIntent);
            }
         }
      }

   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      // Handles the more, playlist and search buttons bound in onPrepareOptionsMenu; any other id
      // does nothing.
      if(id != R.id.main_title_image_more) {
         if(id != R.id.menu_play_list) {
            if(id == R.id.menu_search) {
               AndroidUtil.start(this.activity, SearchVideoActivity.class);
            }
         } else {
            AndroidUtil.start(this.activity, VideoPlayListActivity.class);
         }

      } else {
         (new VideoMenuDialog((BaseActivity)this.activity, 6)).show(view);
      }
   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Ads are released after the base teardown here, then the USB listener is removed.
      this.themeHelper.releaseAds();
      UsbMonitor.removeListener(this);
   }

   @EventHandler
   public void onNewNumChange(NumChangeEvent event) {
      // Like onResumeStatusChange and reLoad, this clears the recycler's empty view and reloads
      // with a null argument, which lets a load move usbState from 1 to 2.
      this.recyclerView.setEmptyView((View)null);
      this.startLoad((Object)null);
   }

   @Override
   public final void onPrepareOptionsMenu(Menu menu) {
      // The menu is cleared and inflated on each call, so listeners and theme are reattached every
      // time. For menu_more the listener goes on the inner main_title_image_more view, which is
      // the id onClick matches.
      menu.clear();
      ((BaseActivity)this.activity).getMenuInflater().inflate(R.menu.menu_fragment_video_folder, menu);
      View actionView = menu.findItem(R.id.menu_search).getActionView();
      actionView.setOnClickListener(this);
      ThemeManager.getInstance().apply(actionView);
      actionView = menu.findItem(R.id.menu_more).getActionView();
      actionView = actionView.findViewById(R.id.main_title_image_more);
      actionView.setOnClickListener(this);
      ThemeManager.getInstance().apply(actionView);
      actionView = menu.findItem(R.id.menu_play_list).getActionView();
      actionView.setOnClickListener(this);
      ThemeManager.getInstance().apply(actionView);
   }

   @EventHandler
   public void onResumeStatusChange(ResumeEvent event) {
      this.recyclerView.setEmptyView((View)null);
      this.startLoad((Object)null);
   }

   /**
    * Invalidating the options menu lets onPrepareOptionsMenu rebuild and retheme the action views;
    * the adapter is refreshed before the base handler runs.
    */
   @Override
   public final void onThemeChanged(Theme theme) {
      ((BaseActivity)this.activity).supportInvalidateOptionsMenu();
      RecyclerView.Adapter folderAdapter = this.adapter;
      if(folderAdapter != null) {
         folderAdapter.notifyDataSetChanged();
      }

      super.onThemeChanged(theme);
   }

   @Override
   public final void onDeviceAttached() {
      // Attach sets state 1 and reloads with a non-null argument, so the USB row stays listed and
      // the state stays 1. A follow-up task runs after 2000 ms.
      this.usbState = 1;
      this.startLoad(1);
      MultiTargetHandler.getInstance().postDelayed2(new UiActionTask(this, 0), 2000L);
   }

   @EventHandler
   public void reLoad(PlaybackFilter filter) {
      // Reloads only when the filter is not none, which is also how onViewCreated starts the first
      // load on starts after the first one.
      if(filter.isNotNone()) {
         this.recyclerView.setEmptyView((View)null);
         this.startLoad((Object)null);
      }

   }
}
