/*
 * Hosts the audio library as a five-page tab pager: tracks, then albums, artists, genres and
 * folders. The first page is a MusicListFragment; the rest are AlbumFragment pages whose ids -5,
 * -4, -8 and -6 pair by position with the titles and with the ListPopupMenu ids used in onClick.
 * The selected page is saved in onPause and restored in onViewCreated. Each tab selection rebinds
 * the floating button and location view through the base fragment, queued on the pager. The
 * overflow button shows a menu chosen by the current page.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.billing.activity.RemoveAdsActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.video.view.ScaledTextTabLayout;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.viewpager.RtlViewPager;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

import adapter.TabPagerAdapter;
import app.util4.DensityUtils;
import app.menu.ListPopupMenu;
import app.menu.MediaMenu;
import video.MediaSetMenu;
import app.ui.misc.PreferenceHelper;
import app.skin.Theme;
import app.util2.AppUtils;

public class LocalMediaFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {
   public CustomFloatingActionButton addButton;
   public RecyclerLocationView locationView;
   public TabPagerAdapter pagerAdapter;
   public ScaledTextTabLayout tabLayout;
   public RtlViewPager viewPager;

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_local;
   }

   @Override
   public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
      AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
      view.findViewById(R.id.main_title_image_search).setOnClickListener(this);
      view.findViewById(R.id.main_title_image_more).setOnClickListener(this);
      view.findViewById(R.id.vip_pro).setOnClickListener(this);
      ((TextView)view.findViewById(R.id.main_title_text)).setText(R.string.video_left_menu_audio);
      ArrayList fragments = new ArrayList(5);
      fragments.add(MusicListFragment.newInstance(new MediaSet(-1)));
      fragments.add(AlbumFragment.newInstance(-5));
      fragments.add(AlbumFragment.newInstance(-4));
      fragments.add(AlbumFragment.newInstance(-8));
      fragments.add(AlbumFragment.newInstance(-6));
      ArrayList titles = new ArrayList(5);
      titles.add(((BaseActivity)this.activity).getString(R.string.tracks));
      titles.add(((BaseActivity)this.activity).getString(R.string.albums));
      titles.add(((BaseActivity)this.activity).getString(R.string.artists));
      titles.add(((BaseActivity)this.activity).getString(R.string.genres));
      titles.add(((BaseActivity)this.activity).getString(R.string.folders));
      RtlViewPager pager = (RtlViewPager)view.findViewById(R.id.pager);
      this.viewPager = pager;
      TabPagerAdapter adapter = new TabPagerAdapter(this.getChildFragmentManager(), fragments, titles);
      this.pagerAdapter = adapter;
      pager.setAdapter(adapter);
      this.tabLayout = (ScaledTextTabLayout)view.findViewById(R.id.tab_layout);
      this.tabLayout.setupWithViewPager(this.viewPager);
      this.tabLayout.addOnTabSelectedListener(this);
      this.tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_drawable);
      this.tabLayout.setSelectedTabIndicatorHeight(DensityUtils.dp2px(this.activity, 3.0F));
      // Restores the page saved by onPause, or 0, the tracks page, when nothing was saved.
      this.viewPager.setCurrentItem(PreferenceHelper.getInstance().getInt("preference_tab_index", 0));
      // Posted so that onTabSelected, and with it bindFloatingButton, runs once for the restored
      // page after the pager and tab layout have been wired above.
      this.viewPager.post(new TabSelectTask(this));
      CustomFloatingActionButton button = (CustomFloatingActionButton)view.findViewById(R.id.main_float_button);
      this.addButton = button;
      // Both views start hidden before the first binding.
      button.setShown(false);
      RecyclerLocationView location = (RecyclerLocationView)view.findViewById(R.id.recyclerview_location);
      this.locationView = location;
      location.setAllowShown(false);
      this.bindFloatingButton(this.addButton, this.locationView);
   }

   @Override
   public final void bindFloatingButton(CustomFloatingActionButton button, RecyclerLocationView view) {
      // While viewPager is null the base binding runs at once. Once it is set, each call,
      // including the one at the end of onViewCreated and every tab selection, is queued on the
      // pager.
      View pager = this.viewPager;
      if(pager != null) {
         // defer until the pager has laid out its current page
         pager.post(() -> super.bindFloatingButton(button, view));
      } else {
         super.bindFloatingButton(button, view);
      }

   }

   /**
    * Finds the page fragment for the current position by the tag TabPagerAdapter.fragmentTag
    * builds from the pager id and position. Returns null when no fragment has that tag or when any
    * exception is thrown, for example while viewPager is still null.
    */
   public final Fragment getCurrentFragment() {
      try {
         FragmentManager manager = this.getChildFragmentManager();
         int pagerId = this.viewPager.getId();
         long position = (long)this.viewPager.getCurrentItem();
         return manager.findFragmentByTag(TabPagerAdapter.fragmentTag(pagerId, position));
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public final void onClick(View view) {
      // Only the more, search and vip_pro buttons act; any other id returns. Search is subject to
      // the click throttle, the other two are not.
      int id = view.getId();
      if(id != R.id.main_title_image_more) {
         if(id != R.id.main_title_image_search) {
            if(id != R.id.vip_pro) {
               return;
            }

            AndroidUtil.start(this.activity, RemoveAdsActivity.class);
         } else if(AppUtils.isThrottleElapsed()) {
            AndroidUtil.start(this.activity, ActivitySearch.class);
         }

      } else {
         int currentItem = this.viewPager.getCurrentItem();
         // The tracks page gets a MediaSetMenu for its own media set, skipped while its fragment
         // cannot be found. Each other page gets a ListPopupMenu with the same id its
         // AlbumFragment was built with.
         if(currentItem == 0) {
            MusicListFragment musicList = (MusicListFragment)this.getCurrentFragment();
            if(musicList != null) {
               (new MediaSetMenu((BaseActivity)this.activity, musicList.mediaSet, 1)).show(view);
            }
         } else if(currentItem == 1) {
            (new ListPopupMenu((BaseActivity)this.activity, -5)).show(view);
         } else if(currentItem == 2) {
            (new ListPopupMenu((BaseActivity)this.activity, -4)).show(view);
         } else if(currentItem == 3) {
            (new ListPopupMenu((BaseActivity)this.activity, -8)).show(view);
         } else if(currentItem == 4) {
            (new ListPopupMenu((BaseActivity)this.activity, -6)).show(view);
         } else {
            Fragment fragment = this.getCurrentFragment();
            if(fragment instanceof PlaylistFragment) {
               VideoMoveAdapter playlistAdapter = ((PlaylistFragment)fragment).adapter;
               MediaMenu menu = new MediaMenu((BaseActivity)this.activity, playlistAdapter != null ? playlistAdapter.items : null);
               menu.show(view);
            }
         }

      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Saves the current page under the key read in onViewCreated, so the tab survives leaving
      // the screen; the argument order here is value, then key.
      PreferenceHelper.getInstance().putInt(this.viewPager.getCurrentItem(), "preference_tab_index");
   }

   @Override
   public final void onTabReselected(TabLayout.Tab tab) {
   }

   @Override
   public final void onTabSelected(TabLayout.Tab tab) {
      // Rebinds for the newly selected page; reselecting or unselecting a tab does nothing.
      this.bindFloatingButton(this.addButton, this.locationView);
   }

   @Override
   public final void onTabUnselected(TabLayout.Tab tab) {
   }

   @Override
   public final void onThemeChanged(Theme theme) {
      super.onThemeChanged(theme);
      // Null until onViewCreated; each tab is restyled with its current selected state so its text
      // follows the new theme.
      ScaledTextTabLayout tabs = this.tabLayout;
      if(tabs != null) {
         int tabCount = tabs.getTabCount();

         for(int index = 0; index < tabCount; ++index) {
            TabLayout.Tab tab = tabs.getTabAt(index);
            if(tab != null) {
               tabs.updateTabStyle(tab, tab.isSelected());
            }
         }
      }

   }

   @Override
   public final void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // Shows the playlist guide only once: when this screen becomes visible with the tracks tab
      // selected and the "preference_gide" flag still true. The flag is cleared before the guide
      // is added, so later calls never show it again.
      if(isVisibleToUser) {
         TabLayout tabs = this.tabLayout;
         if(tabs != null && tabs.getSelectedTabPosition() == 0) {
            if(PreferenceHelper.getInstance().getBoolean("preference_gide", true)) {
               PreferenceHelper.getInstance().putBoolean("preference_gide", false);
               BaseActivity activity = (BaseActivity)this.activity;
               FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
               // Added over the activity's content view and placed on the back stack so Back
               // removes it; commitAllowingStateLoss lets the commit go through even after the
               // activity has saved its state.
               transaction.add(android.R.id.content, new PlayListGuideFragment(), PlayListGuideFragment.class.getSimpleName());
               transaction.addToBackStack((String)null);
               transaction.commitAllowingStateLoss();
            }

         }
      }
   }

   /**
    * The base fragment's binding for a host with no current page: the floating button and the
    * location view are hidden.
    */
   public static void resetFloatingViews(LocalMediaFragment host, CustomFloatingActionButton button, RecyclerLocationView locationView) {
      // Either view may be null; each is hidden only when present.
      if (button != null) {
         button.setShown(false);
      }
      if (locationView != null) {
         locationView.setAllowShown(false);
      }
   }
}
