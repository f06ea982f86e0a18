/*
 * Serves both selection lists from one class; the constructor that runs fixes the mode, and
 * createItem and bindItem branch on it to build and fill the matching holder. Each bind writes the
 * item into its holder, so the holder's click handler can add it to the fragment's selectedItems
 * or remove it. Outside code replaces items and keyword and then calls notifyDataSetChanged.
 * bindItem highlights the keyword in titles and restores each selector from the fragment's
 * selection, so recycled rows never keep stale state.
 */
package ui.library;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.artwork2.MediaItemArtwork;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import app.views.BaseGridAdapter;
import app.views.BaseViewHolder;

import artwork.DrawableArtwork;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import android.view.View;

/** mode = 0: Music list | mode = 1: Video list */
public final class SelectMediaAdapter extends BaseGridAdapter {
    public final int mode;
    public final BaseFragment fragment;
    /**
     * Starts as an empty list in music mode but stays null in video mode until it is assigned;
     * count() treats null as zero rows.
     */
    public List items;
    public final LayoutInflater inflater;
    public final String unknownText;
    /**
     * Search text used to highlight titles; SelectMediaParentFragment.updateList sets it together
     * with items, and it may be null before that.
     */
    public String keyword;

    /** mode = 0: Music list*/
    public SelectMediaAdapter(SelectMusicFragment fragment, LayoutInflater inflater) {
        this.mode = 0;
        this.fragment = fragment;
        this.items = new ArrayList();
        this.inflater = inflater;
        this.unknownText = fragment.getString(R.string.text_unknown);
    }

    /** mode = 1: Video list*/
    public SelectMediaAdapter(SelectMediaFragment fragment, LayoutInflater inflater) {
        this.mode = 1;
        this.fragment = fragment;
        this.inflater = inflater;
        this.unknownText = fragment.getString(R.string.text_unknown);
    }

    @Override
    public long getItemId(int i) {
        // Both modes use the position as the id, so ids shift whenever the list is filtered or
        // reordered.
        switch (mode) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override
    public int count() {
        switch (mode) {
            case 0:
                return items != null ? items.size() : 0;
            default:
                return items != null ? items.size() : 0;
        }
    }

    @Override
    public BaseViewHolder createItem(ViewGroup viewGroup) {
        BaseFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // The casts match the constructors: a music-mode adapter is only ever built with a
                // SelectMusicFragment, and a video-mode one with a SelectMediaFragment.
                return new MusicItemViewHolder((SelectMusicFragment) fragment, inflater.inflate(R.layout.layout_select_media_music_list, viewGroup, false));
            default:
                return new VideoItemViewHolder((SelectMediaFragment) fragment, inflater.inflate(R.layout.layout_select_media_video_list, viewGroup, false));
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int i) {
        String unknownText = this.unknownText;
        switch (mode) {
            case 0: {
                MusicItemViewHolder musicHolder = (MusicItemViewHolder) holder;
                MediaItem item = (MediaItem) items.get(i);
                musicHolder.music = item;
                // TextUtils.isEmpty covers both a null and an empty display name, and either case
                // falls back to the unknown text.
                String title = TextUtils.isEmpty(item.displayName) ? unknownText : AppUtils.getItemDisplayName(item);
                TextView nameView = musicHolder.nameView;
                nameView.setText(title);
                SelectMusicFragment fragment = musicHolder.fragment;
                if (TextUtils.isEmpty(item.displayName)) {
                    nameView.setText(unknownText);
                } else {
                    String name = AppUtils.getItemDisplayName(item);
                    String keyword = fragment.adapter.getKeyword();
                    // Music titles always go through highlightMatch with the theme's accent color,
                    // even when the keyword is null or empty.
                    nameView.setText(app.util3.AppUtils.highlightMatch(ThemeManager.getInstance().getCurrentTheme().getAccentColor(), name, keyword));
                }
                musicHolder.artistView.setText(item.artist);
                // Restores the selector from the fragment's selection, because a recycled holder
                // may still show the previous row's state.
                boolean contains = fragment.selectedItems.contains(item);
                musicHolder.selectorView.setSelected(contains);
                // The fragment is the interpreter, so its interpretTag handles the theme tags
                // found in the row.
                ThemeManager.getInstance().applyWithInterpreter(musicHolder.itemView, fragment);
                return;
            }
            default: {
                VideoItemViewHolder videoHolder = (VideoItemViewHolder) holder;
                MediaItem item = (MediaItem) items.get(i);
                videoHolder.item = item;
                String title = TextUtils.isEmpty(item.displayName) ? unknownText : AppUtils.getItemTitleWithSuffix(item);
                TextView nameView = videoHolder.nameView;
                nameView.setText(title);
                SelectMediaFragment fragment = videoHolder.fragment;
                if (TextUtils.isEmpty(item.displayName)) {
                    nameView.setText(unknownText);
                } else if (TextUtils.isEmpty(fragment.adapter.getKeyword())) {
                    nameView.setText(AppUtils.getItemTitleWithSuffix(item));
                } else {
                    String name = AppUtils.getItemTitleWithSuffix(item);
                    String keyword = fragment.adapter.getKeyword();
                    nameView.setText(app.util3.AppUtils.highlightMatch(ThemeManager.getInstance().getCurrentTheme().getAccentColor(), name, keyword));
                }
                // bucketId is passed to formatDurationShort as the time text; a value of zero or
                // below shows the unknown text instead.
                int duration = item.bucketId;
                if (duration <= 0) {
                    videoHolder.timeView.setText(fragment.getString(R.string.text_unknown));
                } else {
                    videoHolder.timeView.setText(CommonUtils.formatDurationShort(duration));
                }
                // The size text is filled in below, but the view is left INVISIBLE, so it keeps
                // its space in the layout without being drawn.
                videoHolder.sizeView.setVisibility(View.INVISIBLE);
                long fileSize = item.fileSize;
                if (fileSize > 0L) {
                    videoHolder.sizeView.setText(CommonUtils.formatFileSize(fileSize));
                } else {
                    videoHolder.sizeView.setText(fragment.getString(R.string.text_unknown));
                }
                long modifiedTime = item.modifiedTime;
                // A zero or negative modified time shows the unknown text; any other value is
                // formatted with the yyyy-MM-dd pattern.
                if (modifiedTime <= 0L) {
                    videoHolder.dateView.setText(fragment.getString(R.string.text_unknown));
                } else {
                    videoHolder.dateView.setText(TimeUtil.formatDate(modifiedTime, "yyyy-MM-dd"));
                }
                MediaSet playlistSet = fragment.playlistSet;
                ImageView selectorView = videoHolder.selectorView;
                // The selector appears only when adding to a playlist. Items already in that
                // playlist get a disabled selector that is shown as not selected.
                if (playlistSet == null) {
                    selectorView.setVisibility(View.GONE);
                } else {
                    selectorView.setVisibility(View.VISIBLE);
                    if (fragment.playlistItems.contains(item)) {
                        selectorView.setEnabled(false);
                        selectorView.setSelected(false);
                    } else {
                        selectorView.setEnabled(true);
                        selectorView.setSelected(fragment.selectedItems.contains(item));
                    }
                }
                // A new artwork object is built on every bind and handed to loadThumbnail for the
                // frame view.
                DrawableArtwork artwork = new MediaItemArtwork(item);
                artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
                AppUtils.loadThumbnail(videoHolder.frameView, artwork);
                ThemeManager.getInstance().applyWithInterpreter(videoHolder.itemView, fragment);
                return;
            }
        }
    }

    /**
     * Returns the backing list itself, not a copy, so callers see later replacements only if they
     * call again.
     */
    public List getItems() {
        switch (this.mode) {
            case 0:
                return this.items;
            default:
                return this.items;
        }
    }

    public String getKeyword() {
        switch (this.mode) {
            case 0:
                return this.keyword;
            default:
                return this.keyword;
        }
    }
}
