/*
 * Lists hidden videos in a grid and hidden audio in a list, as two pages of a ViewPager driven by
 * a TabLayout. onCreateView builds both adapters, fills the shared videos and audios lists from
 * HideMediaUtils and links the tabs to the pager. A row's more button stores selectedPosition and
 * opens a SafeMenu with this fragment as its listener. onActionSelected then reads the item from
 * the list of the page currently shown, so selectedPosition only has meaning together with the
 * current page. Restoring an item reloads the matching adapter from HideMediaUtils.
 */
package com.prisario.hdplayer.gui.safe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elift.hdplayer.R;
import com.prisario.hdplayer.data.HistoryRecorder;
import app.util4.CommonUtils;
import com.prisario.hdplayer.util.MediaFileOps;
import app.hidemedia.HideMediaUtils;
import app.util2.TimeUtil;
import app.event.EventBus;
import com.prisario.hdplayer.gui.audio.AudioPagerAdapter;
import com.prisario.hdplayer.gui.browser.VideoBrowserFragment;
import com.prisario.mediaplayer.entity.MediaItem;
import app.dialog.VideoInfoDialog2;
import app.playback2.PlaylistUtils;
import lib.media.app.core.play.MediaOperator;
import app.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@SuppressLint("ValidFragment")
public class SafeFragment extends VideoBrowserFragment implements AdapterView.OnItemClickListener,
        SafeMenu.ActionListener {
    public ViewPager pager;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Backing lists for the two adapters. They are cleared and refilled in place, so each adapter
     * keeps reading the same list object.
     */
    private ArrayList<MediaItem> videos = new ArrayList<MediaItem>();
    private ArrayList<MediaItem> audios = new ArrayList<MediaItem>();

    /**
     * Index into videos or audios; onActionSelected picks which list from the pager's current
     * page.
     */
    private int selectedPosition;
    private Executor executor = Executors.newCachedThreadPool();
    private SafeMenu actionMenu;
    /**
     * Titles in the same order as cases 0 to 3 in onActionSelected: play, restore, action dialog,
     * info.
     */
    private final int[] menuTitles = {R.string.safe_play, R.string.clean_hide, R.string.video_delete, R.string.video_info};
    private int halfWidth;
    /**
     * One slot per item index, null until filled. getView reads the slot at its row position, so
     * each list needs at least as many slots as its item list has entries.
     */
    private List<Bitmap> thumbnails;
    private List<BitmapDrawable> drawables;
    private GridView gridView;
    private VideoItemAdapter videoAdapter;
    private AudioItemAdapter audioAdapter;
    private ListView listView;
    private List<View> pages;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        this.inflater = inflater;
        actionMenu = new SafeMenu(activity);
        halfWidth = getScreenWidth() / 2;
        View rootView = inflater.inflate(R.layout.fragment_safe, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(0);
        gridView = (GridView) rootView.findViewById(R.id.safe_gridView);
        gridView.setOnItemClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.audio_listView);
        // set gridview colums count
        updateColumnCount();
        videoAdapter = new VideoItemAdapter();
        audioAdapter = new AudioItemAdapter();
        gridView.setAdapter(videoAdapter);
        listView.setAdapter(audioAdapter);

        // Page 0 is the grid and page 1 the list, in the same order as the titles. onPageScrolled
        // and onTabReselected rely on this order when they pick or cast a page.
        pages = Arrays.asList(new View[]{gridView, listView});
        String[] titles = {getString(R.string.VIDEO), getString(R.string.AUDIO)};
        pager.setAdapter(new AudioPagerAdapter(pages, titles));

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // As the pager scrolls, the page reported at position is registered for the
                // context menu: 0 gives the grid, 1 gives the list.
                switch (position) {
                    case 0:
                        registerForContextMenu(gridView);
                        break;
                    case 1:
                        registerForContextMenu(listView);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // Both slot lists and both adapters must exist before the loads run, because the loads
        // append slots and call notifyDataSetChanged.
        thumbnails = new ArrayList<Bitmap>();
        drawables = new ArrayList<BitmapDrawable>();
        loadVideos();
        loadAudios();
        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        setupTabs();
        return rootView;
    }

    private void setupTabs() {
        PagerAdapter adapter = pager.getAdapter();
        // Builds one tab per pager page. The two listeners keep tabs and pager in step in both
        // directions: a swipe moves the tab, and a tab tap moves the pager.
        tabLayout.setTabsFromPagerAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected scrolls that page back to the top. The
                // cast follows the current page, because page 0 holds a GridView and page 1 a
                // ListView.
                if (pager.getCurrentItem() == 0) {
                    ((GridView) pages.get(tab.getPosition())).smoothScrollToPosition(0);
                } else {
                    ((ListView) pages.get(tab.getPosition())).smoothScrollToPosition(0);
                }
            }
        });
    }

    private int getScreenWidth() {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    private void updateColumnCount() {
        // Large screens get 3 columns in any orientation. Otherwise a phone gets 2 columns in
        // portrait and 3 in landscape.
        if (CommonUtils.isLargeScreen(activity)) {
            gridView.setNumColumns(3);
        } else if (CommonUtils.isLandscape(activity)) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(2);
        }
    }

    public void loadVideos() {
        // A null result leaves the current list and adapter untouched. Otherwise one empty
        // thumbnail slot is appended per item before videos is replaced.
        ArrayList<MediaItem> mLists = HideMediaUtils.getHiddenVideos(false);
        if (mLists == null) {
            return;
        }
        for (int i = 0; i < mLists.size(); i++) {
            thumbnails.add(null);
        }
        videos.clear();
        videos.addAll(mLists);
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {

            }
        });

        videoAdapter.notifyDataSetChanged();
    }

    public void loadAudios() {
        // Same flow as loadVideos, but for audio: a null result returns early, and otherwise each
        // item adds an empty drawable slot.
        ArrayList<MediaItem> mLists = HideMediaUtils.getHiddenMusic(false);
        if (mLists == null) {
            return;
        }
        for (int i = 0; i < mLists.size(); i++) {
            drawables.add(null);
        }
        audios.clear();
        audios.addAll(mLists);
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {

            }
        });

        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Binds videos into grid cells and keeps the action menu helpers that onConfigurationChanged
     * uses.
     */
    class VideoItemAdapter extends BaseAdapter {
        VideoViewHolder holder;

        class VideoViewHolder {
            LinearLayout content;
            ImageView thumbnail;
            TextView title;
            TextView duration;
            ImageView moreButton;
        }

        /**
         * thumbnails is cleared before the new slots are added, so slot i lines up with the new
         * videos[i]. onActionSelected calls this after a restore succeeds.
         */
        public void reload() {
            ArrayList<MediaItem> mLists = HideMediaUtils.getHiddenVideos(false);
            if (mLists == null) {
                return;
            }
            thumbnails.clear();
            for (int i = 0; i < mLists.size(); i++) {
                thumbnails.add(null);
            }
            if (mLists != null) {
                videos.clear();
                videos.addAll(mLists);
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                    }
                });

                videoAdapter.notifyDataSetChanged();
            }
        }

        public boolean isMenuShowing() {
            // Reports false when no menu has been created.
            return actionMenu != null ? actionMenu.isShowing() : false;
        }

        public void dismissMenu() {
            if (actionMenu != null) {
                actionMenu.dismiss();
            }
        }

        @Override
        public int getCount() {
            return videos != null ? videos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder = null;
            View view = null;

            // A fresh row is inflated once and its child views are cached in the tag holder. A
            // recycled row reuses that holder instead of looking the views up again.
            if (convertView == null) {
                holder = new VideoViewHolder();
                view = inflater.inflate(R.layout.activity_video_item, null);
                holder.thumbnail = (ImageView) view.findViewById(R.id.video_item_image);
                holder.title = (TextView) view.findViewById(R.id.video_item_name);
                holder.duration = (TextView) view.findViewById(R.id.video_item_time);
                holder.moreButton = (ImageView) view.findViewById(R.id.video_item_menu);
                holder.content = (LinearLayout) view.findViewById(R.id.content);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (VideoViewHolder) view.getTag();
            }


            // Listeners are set again on every bind because a recycled row may have shown another
            // position before.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mw = videos.get(position);
                    Uri uri = Uri.fromFile(new File(mw.getName()));
                    String path = uri.toString();
                    if (!path.startsWith("file://")) {
                        path = "file://" + path;
                        mw.setPath(path);
                    }
                    playVideo(mw, true);
                }
            });

            final MediaItem mw = videos.get(position);
            // The title comes from FileUtils.getFileName with true, and the duration text from
            // TimeUtil.formatDuration.
            holder.title.setText(FileUtils.getFileName(mw.getName(), true));
            Long valueOf = Long.valueOf(mw.getDuration());
            String duration = TimeUtil.formatDuration(mw.getDuration());
            holder.duration.setText(duration);


            int width = activity.getResources().getDimensionPixelSize(
                    R.dimen.grid_card_thumb_width);
            int height = activity.getResources().getDimensionPixelSize(
                    R.dimen.grid_card_thumb_height);


            Uri uri = Uri.fromFile(new File(mw.getName()));
            String path = uri.toString();


            int index = path.lastIndexOf(File.separator);
            if (index < 0 || index > path.length() - 1) {
                return null;
            }
            String directory = path.substring(0, index + 1);
            String name = path.substring(index + 1);

            // A filled slot is shown at once. A null slot first clears the image, so a recycled
            // row does not keep another item's picture. It then starts ThumbnailLoadTask with the
            // view, the URI string, the position and the shared list.
            Bitmap bm = thumbnails.get(position);
            if (bm != null) {
                holder.thumbnail.setImageBitmap(bm);
            } else {
                holder.thumbnail.setImageBitmap(null);
                ThumbnailLoadTask videoThumLoadTask = new ThumbnailLoadTask(holder.thumbnail,
                        uri.toString(), position, thumbnails);
                videoThumLoadTask.execute(new Integer[0]);
            }

            final View moreButtonView = holder.moreButton;
            // Stores this row's index before showing the menu, so the chosen action is applied to
            // this row.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    actionMenu.show(menuTitles, moreButtonView, false);
                    actionMenu.setActionListener(SafeFragment.this);
                }
            });

            return view;
        }

    }

    @Override
    protected String getTitle() {
        return null;
    }

    protected void playVideo(MediaItem item, boolean video) {
        // Sets bit 8 in flags and keeps the other bits. The item is then played as a one-item
        // list, passing !video, and its title is recorded in HistoryRecorder.
        item.flags |= 8;
        MediaOperator.play(getActivity(), PlaylistUtils.singleItemList(item), 1,
                !video);
        HistoryRecorder.record(item.getTitle());
    }

    protected void hideVideo(MediaItem selectedPositionVideo) {
        // Does nothing when no mediaListener is set. Otherwise it sets type 8 on the item and
        // hands it to mediaListener.play.
        if (mediaListener == null) {
            return;
        }
        selectedPositionVideo.setType(8);
        mediaListener.play(selectedPositionVideo);
    }

    /**
     * Binds audios into list rows, using the drawables slots for cover art.
     */
    class AudioItemAdapter extends BaseAdapter {
        AudioViewHolder holder;

        public String removeExtension(String string) {
            // Keeps the text before the first dot whenever there are at least two parts. For
            // example, "my.song.mp3" gives "my", ".mp3" gives "", and "track" stays "track".
            String[] split = string.split("\\.");
            if (split.length >= 2) {
                string = split[0];
            }
            return string;
        }

        /**
         * Appends one empty drawable slot per item, then replaces audios and refreshes the list.
         */
        public void reload() {
            ArrayList<MediaItem> mLists = HideMediaUtils.getHiddenMusic(false);
            if (mLists == null) {
                return;
            }
            for (int i = 0; i < mLists.size(); i++) {
                drawables.add(null);
            }
            audios.clear();
            audios.addAll(mLists);
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {

                }
            });

            audioAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return audios != null ? audios.size() : 0;
        }

        @Override
        public Object getItem(int id) {
            return audios.get(id);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder = null;
            View view = null;

            if (convertView == null) {
                holder = new AudioViewHolder();
                view = inflater.inflate(R.layout.audio_browser_item,
                        null);
                holder.cover = (ImageView) view.findViewById(R.id.media_cover);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
                holder.moreButton = (ImageView) view.findViewById(R.id.item_more);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout_item);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AudioViewHolder) view.getTag();
            }

            // Tapping an audio row passes the item to hideVideo, not playVideo.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mw = audios.get(position);
                    Uri uri = Uri.fromFile(new File(mw.getName()));
                    String path = uri.toString();
                    if (!path.startsWith("file://")) {
                        path = "file://" + path;
                        mw.setPath(path);
                    }
                    hideVideo(mw);
                }
            });

            final MediaItem mw = audios.get(position);
            holder.title.setText(removeExtension(FileUtils.getFileName(mw.getName(), true)));
            Long valueOf = Long.valueOf(mw.getDuration());
            String duration = TimeUtil.formatDuration(mw.getDuration());
            holder.subtitle.setText(duration);

            int width = activity.getResources().getDimensionPixelSize(
                    R.dimen.grid_card_thumb_width);
            int height = activity.getResources().getDimensionPixelSize(
                    R.dimen.grid_card_thumb_height);

            String path = Uri.fromFile(new File(mw.getName())).toString();
            int index = path.lastIndexOf(File.separator);
            if (index < 0 || index > path.length() - 1) {
                return null;
            }
            String directory = path.substring(0, index + 1);
            String name = path.substring(index + 1);


            // A filled drawable slot is shown; otherwise the default audio image is used.
            BitmapDrawable bmdrawable = drawables.get(position);
            if (bmdrawable != null) {
                holder.cover.setImageDrawable(bmdrawable);
            } else {
                holder.cover.setImageResource(R.drawable.audio_defult);
            }


            final View moreButtonView = holder.moreButton;
            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    actionMenu.show(menuTitles, moreButtonView, false);
                    actionMenu.setActionListener(SafeFragment.this);
                }
            });

            return view;
        }

        class AudioViewHolder {
            LinearLayout layout;
            ImageView cover;
            TextView title;
            TextView subtitle;
            ImageView moreButton;
        }

    }

    @Override
    public void onActionSelected(int itemId) {
        MediaItem mw = null;
        // The item comes from the list of the page now shown. For example, selectedPosition 2 on
        // page 1 reads audios[2].
        if (pager.getCurrentItem() == 0) {
            mw = videos.get(selectedPosition);
        } else {
            mw = audios.get(selectedPosition);
        }
        switch (itemId) {
            case 0:
                // Case 0 plays through playVideo with video set to true on either page.
                Uri uri = Uri.fromFile(new File(mw.getName()));
                String path = uri.toString();
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                    mw.setPath(path);
                }
                playVideo(mw, true);
                break;
            case 1:
                // On success a toast is shown, the page's adapter is reloaded and postListsChanged
                // is called with the item's mediaType. Whatever the result, a second call follows
                // with 1 on the video page or 0 on the audio page.
                if (pager.getCurrentItem() == 0) {
                    boolean result = MediaFileOps.restoreVideo(mw);
                    if (result) {
                        Toast.makeText(activity, "success", Toast.LENGTH_SHORT).show();
                        videoAdapter.reload();
                        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(mw.mediaType, -2, EventBus.getInstance());
                    } else {
                        Toast.makeText(activity, "faild", Toast.LENGTH_SHORT).show();
                    }
                    com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -2, EventBus.getInstance());
                } else {
                    boolean result = MediaFileOps.restoreAudio(mw);

                    if (result) {
                        Toast.makeText(activity, "success", Toast.LENGTH_SHORT).show();
                        audioAdapter.reload();
                        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(mw.mediaType, -2, EventBus.getInstance());
                    } else {
                        Toast.makeText(activity, "faild", Toast.LENGTH_SHORT).show();
                    }
                    com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(0, -2, EventBus.getInstance());
                }
                break;
            case 2:
                // Opens VideoActionDialog with the item, 1 and the video adapter, on either page.
                new VideoActionDialog(activity, mw, 1, videoAdapter).show();
                break;
            case 3:
                // The guard keeps the thumbnail lookup inside the list. On the video page no info
                // dialog opens when the position has no slot.
                if (pager.getCurrentItem() != 0 || selectedPosition < thumbnails.size()) {
                    Bitmap bitmap = pager.getCurrentItem() == 0 ? thumbnails.get(selectedPosition) : null;
                    VideoInfoDialog2.newInstance(mw).show(getParentFragmentManager(), null);
                }
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes any open action menu, then recomputes the column count so that rotating switches
        // the grid between 2 and 3 columns.
        if (videoAdapter.isMenuShowing()) {
            videoAdapter.dismissMenu();
        }
        updateColumnCount();
    }

}
