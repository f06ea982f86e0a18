/*
 * Row for one search result, either a media item or a media set, filled by
 * SearchAdapter.bindChild. updateState compares the row's item with the player's current item and
 * swaps the duration text for the play-state view. Clicks on the row and on its menu button both
 * reach onClick. onClick first hides the host SearchFragment's keyboard, then opens a menu dialog,
 * queues an action for a media item on the IO executor, or opens the album activity for a set.
 */
package player.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.MediaItemMenuDialog;
import app.dialog2.MediaSetMenuDialog;
import app.playback2.PlayerManager;
import app.schedule.AppHelper;
import app.ui.misc.ActionRunnable;
import app.util3.AppUtils;
import app.video.ui.SearchFragment;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PlayStateView;

public final class MusicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SearchAdapter adapter;
    public final TextView artist;
    /**
     * Set on each full bind; updateState and onClick dereference it without a null check.
     */
    public Searchable item;
    public final TextView duration;
    public final ImageView image;
    public final PlayStateView stateView;
    public final TextView title;

    public MusicItemViewHolder(SearchAdapter searchAdapter, View view) {
        super(view);
        this.adapter = searchAdapter;
        this.image = (ImageView) view.findViewById(R.id.music_item_image);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.artist = (TextView) view.findViewById(R.id.music_item_artist);
        this.duration = (TextView) view.findViewById(R.id.music_item_duration);
        View menuView = view.findViewById(R.id.music_item_menu);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        // Starts hidden; updateState decides on each bind whether to show it.
        this.stateView.setVisibility(false);
        // One listener serves both views, and onClick tells them apart by view id.
        view.setOnClickListener(this);
        menuView.setOnClickListener(this);
    }

    // Shows the play state instead of the duration for the item now playing.
    public final void updateState() {
        Searchable searchable = this.item;
        if (searchable.isMediaItem()) {
            // The match uses MediaItem.equals against PlayerManager's current item, so only the
            // row holding the item the player has right now shows the play state.
            if (((SearchMediaItem) searchable).mediaItem.equals(PlayerManager.getInstance().getCurrentItem())) {
                this.duration.setVisibility(View.GONE);
                this.stateView.setVisibility(true);
                // Every branch resets both text colours to the adapter's, so a reused holder never
                // keeps colours from an earlier item.
                this.title.setTextColor(this.adapter.titleColor);
                this.artist.setTextColor(this.adapter.descColor);
                return;
            }
            this.duration.setVisibility(View.VISIBLE);
            this.stateView.setVisibility(false);
            this.title.setTextColor(this.adapter.titleColor);
            this.artist.setTextColor(this.adapter.descColor);
            return;
        }
        // Sets have no duration or play state, so both views are hidden.
        this.duration.setVisibility(View.GONE);
        this.stateView.setVisibility(View.GONE);
        this.title.setTextColor(this.adapter.titleColor);
        this.artist.setTextColor(this.adapter.descColor);
    }

    @Override
    public final void onClick(View view) {
        SearchAdapterListener searchAdapterListener = this.adapter.host;
        // Without a host the click does nothing; with one, the host must be a SearchFragment
        // because of the cast below.
        if (searchAdapterListener != null) {
            Searchable searchable = this.item;
            SearchFragment searchFragment = (SearchFragment) searchAdapterListener;
            EditText editText = searchFragment.searchView.getEditText();
            BActivity activity = searchFragment.activity;
            // The keyboard is hidden before any branch runs, so every click on a result closes it.
            AppUtils.hideKeyboard(activity, editText);
            if (searchable.isMediaItem()) {
                SearchMediaItem searchMediaItem = (SearchMediaItem) searchable;
                int id = view.getId();
                MediaItem mediaItem = searchMediaItem.mediaItem;
                // The menu button opens a dialog tied to the fragment's mediaSet; any other click
                // on the row queues ActionRunnable with code 26 on the IO executor.
                if (id == R.id.music_item_menu) {
                    // The activity must be a BaseActivity so the dialog can reach its support
                    // FragmentManager.
                    MediaItemMenuDialog.newInstance(mediaItem, searchFragment.mediaSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                } else {
                    AppHelper.getIoExecutor().execute(new ActionRunnable(26, searchFragment, mediaItem));
                }
            } else {
                SearchMediaSet searchMediaSet = (SearchMediaSet) searchable;
                int id2 = view.getId();
                MediaSet mediaSet = searchMediaSet.mediaSet;
                if (id2 == R.id.music_item_menu) {
                    MediaSetMenuDialog.newInstance(mediaSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                } else {
                    ActivityAlbumMusic.start(activity, mediaSet);
                }
            }
        }
    }
}
