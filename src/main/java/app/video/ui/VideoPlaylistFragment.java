/*
 * Lists video playlists with the favorite list always first, under a header with add, search, menu
 * and upgrade buttons. onViewCreated reads its arguments, wires the header, builds the recycler
 * view with an ItemTouchHelper, and then triggers the first load. loadInBackground assembles the
 * playlists, and onLoadFinished hands them to the adapter and updates the count label. Loads also
 * run after configuration changes and on every PlaybackFilter event.
 */
package app.video.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.NewPlaylistDialog;
import app.dialog.VideoMenuDialog;
import app.event.OnEvent;
import app.model2.PlaybackFilter;
import app.network.ResourceAdapter;
import app.skin.Theme;
import ui.recycle.SwipeTouchCallback;
import app.util2.AppUtils;
import app.util2.ObjectStore;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.billing.activity.RemoveAdsActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.SearchVideoActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoPlaylistFragment extends BaseFragment implements View.OnClickListener {

    public static final int LIST_TYPE = 0;
    public PlaylistDragAdapter adapter;
    public TextView addPlaylistText;
    public MusicRecyclerView recyclerView;
    public List playlists;
    /**
     * This value is forwarded to the new-playlist dialog as needOpenActivity. onViewCreated
     * decides its real value.
     */
    public boolean needJumpToSelectedPage = true;

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_video_playlist;
    }

    @Override
    public Object loadInBackground(Object o) {
        // The favorite entry is built locally with type 1 and passed to e_2.f0 before the stored
        // lists are fetched.
        MediaSet myFavorite = new MediaSet(3, this.activity.getString(R.string.my_favorite));
        myFavorite.type = 1;
        e_2.f0(myFavorite);
        List folders = e_2.e0(LIST_TYPE, false, true);
        // The capacity is the fetched count plus one for the favorite, which goes first. With 4
        // fetched lists the result holds 5.
        ArrayList playlists = new ArrayList(folders.size() + 1);
        playlists.add(myFavorite);
        playlists.addAll(folders);
        return playlists;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads after a configuration change so the rows and the count label are rebuilt.
        startLoad(null);
    }

    @OnEvent
    public void onMusicListChanged(PlaybackFilter playbackFilter) {
        // Any PlaybackFilter event reloads the list, and the filter itself is ignored.
        startLoad(null);
    }

    @Override
    public void onLoadFinished(Object obj, Object obj2) {
        if (this.adapter != null) {
            this.adapter.items = (List) obj2;
            this.adapter.notifyDataSetChanged();
            // Exactly one row uses the slidingmenu_playlist label, and any other count uses
            // player_playlist2. Both append two spaces and the count in parentheses, such as "
            // (5)".
            addPlaylistText.setText(this.adapter.getItemCount() == 1 ? ((BaseActivity) this.activity).getString(R.string.slidingmenu_playlist) + "  (" + this.adapter.getItemCount() + ")" : ((BaseActivity) this.activity).getString(R.string.player_playlist2) + "  (" + this.adapter.getItemCount() + ")");
        }
    }

    @Override
    public void bindFloatingButton(CustomFloatingActionButton customFloatingActionButton, RecyclerLocationView recyclerLocationView) {
        super.bindFloatingButton(customFloatingActionButton, recyclerLocationView);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // With no arguments this becomes false despite the field's true default. With arguments
        // but no key, it stays true.
        needJumpToSelectedPage = getArguments() != null && getArguments().getBoolean("needJumpToSelectedPage", true);
        // A stored list under key_video_items hides the more button below. When none is stored,
        // the button is shown.
        playlists = (List) ObjectStore.get("key_video_items", true);
        // 全面屏矫正
        AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));

        boolean z2 = this.activity instanceof MainActivity;
        // The header menu row appears only when MainActivity hosts the fragment.
        view.findViewById(R.id.top_menu_root).setVisibility(z2 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.main_title_text)).setText(R.string.playlists);
        view.findViewById(R.id.main_title_image_search).setOnClickListener(this);
        view.findViewById(R.id.vip_pro).setOnClickListener(this);
        view.findViewById(R.id.main_title_image_more).setOnClickListener(this);
        view.findViewById(R.id.main_title_image_more).setVisibility(this.playlists == null ? View.VISIBLE : View.GONE);
        addPlaylistText = view.findViewById(R.id.tv_add_playlist);
        view.findViewById(R.id.iv_add_playlist).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Fast scroll is on inside VideoPlayListActivity or MainActivity and off elsewhere.
        recyclerView.setFastScrollEnabled(this.activity instanceof VideoPlayListActivity || z2);
        adapter = new PlaylistDragAdapter(this, inflater);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new SwipeTouchCallback(new ResourceAdapter(this, 17))).attachToRecyclerView(recyclerView);
        // This call runs last because onLoadFinished writes into addPlaylistText without a null
        // check and skips its work while the adapter is null. Both must already be set.
        onMusicListChanged(new PlaybackFilter(1, -1));
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        if ("background_border".equals(tag)) {
            // Day and night themes get different border drawables for views tagged
            // background_border.
            view.setBackgroundResource(theme.isLightMode() ? R.drawable.create_border_drawable : R.drawable.create_border_drawable_night);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The new-playlist dialog receives list type 0, target 0 and the needOpenActivity flag
            // through its arguments bundle.
            case R.id.iv_add_playlist: {
                NewPlaylistDialog dialog = new NewPlaylistDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("listType", 0);
                bundle.putInt("target", 0);
                bundle.putBoolean("needOpenActivity", needJumpToSelectedPage);
                dialog.setArguments(bundle);
                dialog.show(this.activity.getSupportFragmentManager(), null);
                break;
            }
            case R.id.main_title_image_more:
                new VideoMenuDialog((BaseActivity) this.activity, 3).show(v);
                break;
            case R.id.main_title_image_search:
                AndroidUtil.start(this.activity, SearchVideoActivity.class);
                break;
            case R.id.vip_pro:
                AndroidUtil.start(this.activity, RemoveAdsActivity.class);
                break;
        }
    }
}
