/*
 * Lists recent playback history as groups of entries. loadInBackground runs a MediaActionHandler
 * in a database transaction, flattens every group's entries into mediaItems and returns the
 * groups. onLoadFinished hands them to RecentVideoAdapter, sets the NativeAdPager ad position and
 * toggles the empty view. A PlaybackFilter event that is not none reloads, and a VIP change
 * refreshes whether ads are enabled.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.media4.NativeAdPager;
import app.event.EventHandler;
import app.util4.CommonUtils;
import app.media.db.MediaDbManager;
import model.group.LabelEntries;
import app.media.loader.MediaActionHandler;
import app.ui.placeholder.PlaceholderStateView;
import app.model2.PlaybackFilter;
import app.schedule.AppHelper;
import vip.VipChangedEvent;

public class RecentHistoryFragment extends BaseFragment {
   public static final int RECENT_ID = 0;
   public RecentVideoAdapter adapter;
   public final ArrayList mediaItems = new ArrayList();
   public PlaceholderStateView emptyView;
   public MusicRecyclerView recyclerView;
   public NativeAdPager themeHelper;

   @EventHandler
   public void EventMediaQueue(PlaybackFilter filter) {
      if(filter.isNotNone()) {
         this.startLoad((Object)null);
      }
   }

   @Override
   public final int getLayoutId() {
      return R.layout.layout_recyclerview;
   }

   @Override
   public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
      // Ads are enabled from AppHelper.autoRetry here and again on each VIP change.
      this.themeHelper = new NativeAdPager(this.activity);
      this.themeHelper.enabled = AppHelper.autoRetry;
      this.recyclerView = (MusicRecyclerView)view.findViewById(R.id.recyclerview);
      LinearLayoutManager manager = new LinearLayoutManager(this.activity, 1, false);
      this.recyclerView.setLayoutManager(manager);
      this.adapter = new RecentVideoAdapter(this);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setFastScrollEnabled(true);
      this.emptyView = new PlaceholderStateView(this.recyclerView, (ViewStub)view.findViewById(R.id.layout_list_empty));
      PlaceholderStateView placeholder = this.emptyView;
      placeholder.emptyImageRes = R.drawable.vector_no_video;
      placeholder.emptyMessage = ((BaseActivity)this.activity).getString(R.string.no_recent_history_tips);
      this.startLoad((Object)null);
   }

   @Override
   public final Object loadInBackground(Object arg) {
      List groups = (List)MediaDbManager.getInstance().runInTransaction(new MediaActionHandler(28)).target;
      // A null result becomes an empty list, so the adapter and the empty-state check never
      // receive null.
      if(groups == null) {
         groups = new ArrayList();
      }

      ArrayList items = this.mediaItems;
      // mediaItems is rebuilt from scratch on each load; groups of 2 and 3 entries give 5 items.
      items.clear();

      for(int index = 0; index < CommonUtils.sizeOf(groups); ++index) {
         items.addAll(((LabelEntries)groups.get(index)).entries);
      }

      return groups;
   }

   @Override
   public final void onLoadFinished(Object arg, Object result) {
      List groups = (List)result;
      // The ad goes at position 3 unless there are at least two groups and the first holds a
      // single entry, which moves it to 4. Example: group sizes [1, 4] give 4; [2, 4] or a lone
      // [1] give 3.
      this.themeHelper.adPositions = new int[]{3};
      if(CommonUtils.sizeOf(groups) > 1 && CommonUtils.sizeOf(((LabelEntries)groups.get(0)).entries) == 1) {
         this.themeHelper.adPositions = new int[]{4};
      }

      RecentVideoAdapter videoAdapter = this.adapter;
      videoAdapter.items = groups;
      videoAdapter.notifyDataSetChanged();
      if(!CommonUtils.isEmptyCollection(groups)) {
         this.emptyView.hideEmpty();
      } else {
         this.emptyView.showEmpty();
      }
   }

   @Override
   public final void onDestroyView() {
      // Ads are released before the base view teardown.
      this.themeHelper.releaseAds();
      super.onDestroyView();
   }

   @EventHandler
   public void onVipChanged(VipChangedEvent event) {
      this.themeHelper.enabled = AppHelper.autoRetry;
      // Rebinds every row so the new ad setting shows at once.
      this.adapter.notifyDataSetChanged();
   }
}
