/*
 * Bundles a numeric kind with a target and a payload so one Runnable class can carry many
 * unrelated deferred steps. run() switches on kind and casts target and payload to the types that
 * branch expects, so each kind must be built with matching objects or a ClassCastException
 * follows. Several branches do list or database work and then hand a follow-up task, built with
 * this instance, to the UI thread through runOnUiThread or MultiTargetHandler.post2. Branches that
 * update an activity reached through another runnable first check that it is not destroyed.
 */
package app.ui.misc;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.activity.video.VideoCutActivity;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.view.AppWallView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.ui4.DispatchRunnable;
import app.ui4.LyricListAdapter;
import app.ui4.LyricSaveTask;
import app.ui4.MediaScanCallback;
import app.ui4.SearchVideoViewHolder;
import app.ui4.SkinViewHolder;
import app.ui4.SearchRunnable;

import app.video.ui.VideoFolderViewHolder;
import app.video.ui.LrcGuideFragment;
import app.video.ui.MusicItemViewHolder;
import app.video.ui.PrivacyTabsFragment;
import app.video.ui.SearchFragment;
import app.video.ui.UiActionTask;
import app.video.ui.VideoPlaylistFragment;

import app.media4.MediaScanner;
import app.skin.AbstractTheme;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.skin.ThemeProvider;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import app.util2.FileUtils;
import app.util4.CommonUtils;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.media.db.MediaDbManager;
import app.media.tasks.MediaRemovalTask;
import app.library.MediaScanManager;
import app.library.MediaTask;
import app.gift2.GiftDbManager;
import app.network.ResourceAdapter;
import app.dialog.CommonDialog;
import app.dialog.CutShareDialog;
import dialog.SelectedMedia;
import drawable.DrawableTint;
import app.crop.CropCompleteCallback;
import app.event.EventBus;
import app.tasks.BackgroundTask2;

// Runs one of several deferred actions, chosen by kind, on the given target and payload.
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch run() takes; the two-argument constructor always sets 0, and any value
     * with no case of its own, negative or above 28, goes to the default branch.
     */
    public final int kind;
    /**
     * Object each branch casts to its own expected type: an activity, fragment, view holder, or
     * another runnable whose own target holds the activity; a mismatched type throws
     * ClassCastException in run().
     */
    public final Object target;
    /**
     * Data for the branch, such as a media list, a bitmap, a path, a configuration or a view; its
     * type must likewise match what the chosen kind casts it to.
     */
    public final Object payload;

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Shortcut for the toolbar-theming branch; the toolbar goes into payload and the theme into
     * target, which is the order case 0 casts them back in.
     */
    public ActionRunnable(Toolbar payload, Theme target) {
        this.kind = 0;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (kind) {
            // Applies the theme to a toolbar in two passes: menu icons first, then a breadth-first
            // walk over every view inside the toolbar.
            case 0: {
                Toolbar toolbar = (Toolbar) payload;
                Theme skinTheme = (Theme) target;
                Menu menu = toolbar.getMenu();
                if (menu != null) {
                    int size = menu.size();
                    for (int i = 0; i < size; i++) {
                        MenuItem item = menu.getItem(i);
                        Drawable drawable = item.getIcon();
                        if (drawable != null) {
                            // mutate() gives the icon its own drawable state so later tinting does
                            // not spread to other users of the same resource; the item is only
                            // updated when mutate returned a different object.
                            Drawable toTint = drawable.mutate();
                            if (drawable != toTint) {
                                item.setIcon(toTint);
                            }
                        }
                    }
                }

                // Queue of view groups still to visit, seeded with the toolbar itself; children
                // are styled when their parent group is dequeued.
                LinkedList<ViewGroup> queue = new LinkedList<>();
                queue.add(toolbar);

                ViewGroup group;
                while (!queue.isEmpty()) {
                    group = queue.removeFirst();
                    for (int k = 0; k < group.getChildCount(); k++) {
                        View child = group.getChildAt(k);
                        Object tag = child.getTag();
                        // A view tagged "ignore" is skipped together with its whole subtree,
                        // because the enqueue of child groups sits inside this check.
                        if (!"ignore".equals(tag)) {
                            // Any other tag is handed to the theme provider's fallback
                            // interpreter, and nothing happens when there is none; only untagged
                            // views get the default styling below.
                            if (tag != null) {
                                ThemeProvider themeProvider = ThemeManager.getInstance().themeProvider;
                                TagInterpreter interpreter = themeProvider.getFallbackInterpreter();

                                if (interpreter != null)
                                    interpreter.interpretTag(skinTheme, tag, child);
                            } else {
                                if (child instanceof ImageView) {
                                    // The theme must be an AbstractTheme here; its alternate flag
                                    // picks which of the two ripple colors is used for the
                                    // circular ripple background.
                                    boolean alt = ((AbstractTheme) skinTheme).isAlternate();
                                    child.setBackground(CommonUtils.createCircleRipple(0x00000000, alt ? 0x1a000000 : 0x26FFFFFF));
                                    ImageViewCompat.setImageTintList((ImageView) child, ColorStateList.valueOf(((AbstractTheme) skinTheme).getTextColorSecondary()));
                                } else if (child instanceof TextView && child.getId() != 0) {
                                    TextView textView = (TextView) child;
                                    boolean alt = ((AbstractTheme) skinTheme).isAlternate();
                                    child.setBackground(CommonUtils.createCircleRipple(0x00000000, alt ? 0x1a000000 : 0x26FFFFFF));
                                    textView.setTextColor(((AbstractTheme) skinTheme).getTextColorSecondary());
                                    // Each present compound drawable is mutated, given the old
                                    // bounds if mutate returned a new object, tinted with the
                                    // secondary text color and written back into the same array.
                                    Drawable[] compoundDrawables = textView.getCompoundDrawables();
                                    boolean tinted = false;
                                    Drawable[] drawables = compoundDrawables;
                                    for (int d = 0; d < drawables.length; d++) {
                                        Drawable drawable = drawables[d];
                                        if (drawable != null) {
                                            Drawable toTint = drawable.mutate();
                                            if (toTint != drawable)
                                                toTint.setBounds(drawable.getBounds());
                                            drawables[d] = toTint;
                                            DrawableTint.setTint(toTint, ((AbstractTheme) skinTheme).getTextColorSecondary());
                                            tinted = true;
                                        }
                                    }
                                    // The drawables are set again only when at least one was
                                    // tinted, so a TextView without compound drawables is left
                                    // untouched.
                                    if (tinted && compoundDrawables.length == 4)
                                        textView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                                }

                            }

                            // Queued groups are styled on a later turn of the while loop, giving a
                            // level-by-level walk.
                            if (child instanceof ViewGroup)
                                queue.add((ViewGroup) child);
                        }
                    }
                }
                break;
            }
            case 1: {
                List<MediaItem> items = (List<MediaItem>) payload;
                // The payload list goes to e_2.D0 first; only afterwards is the follow-up with
                // code 0x19 posted to the activity's UI thread.
                e_2.D0(items);
                ((ActivityDeletedMusic) target).runOnUiThread(new app.hidemedia.DispatchRunnable(this, 0x19));
                break;
            }
            case 2: {
                // The comparison result is taken before any play state changes below, then carried
                // to the MediaTask that runs on the UI thread.
                boolean diff = e_2.f((List<MediaItem>) payload, CommonUtils.newSingletonList(new MediaSet(1)));
                List<MediaItem> items = (List<MediaItem>) payload;
                // Every item is set to play state 1 before the whole list is handed to the
                // playback controller.
                for (MediaItem item : items)
                    item.playState = 1;
                PlaybackController.getInstance().playList(items, new CropCompleteCallback(this, 0x10));

                PlayerManager.getInstance().reportStatus();
                ((ActivityEdit) target).runOnUiThread(new MediaTask(4, this, diff));
                break;
            }
            case 3: {
                app.hidemedia.DispatchRunnable runnable = (app.hidemedia.DispatchRunnable) target;
                // The activity may have been destroyed while the work ran, so its adapter and
                // empty view are only touched while it is alive.
                if (!((ActivityHiddenFolders) runnable.target).isDestroyed()) {
                    ((ActivityHiddenFolders) runnable.target).adapter.folders = (List) payload;
                    ((ActivityHiddenFolders) runnable.target).adapter.notifyDataSetChanged();
                    // After the new folder list is set, an item count of zero shows the empty view
                    // and any other count hides it.
                    if (((ActivityHiddenFolders) runnable.target).adapter.getItemCount() == 0) {
                        ((ActivityHiddenFolders) runnable.target).emptyView.showEmpty();
                    } else {
                        ((ActivityHiddenFolders) runnable.target).emptyView.hideEmpty();
                    }
                }
                break;
            }
            case 4: {
                List<MediaSet> folders = (List<MediaSet>) payload;
                // Removal runs inside one database transaction before the folder names are
                // collected and passed to the player manager.
                MediaDbManager.getInstance().runInTransaction(new MediaRemovalTask(1, folders, true));
                ArrayList<String> paths = new ArrayList<>(folders.size());
                for (MediaSet mediaSet : folders)
                    paths.add(mediaSet.name);
                PlayerManager.getInstance().playList(paths);
                ((ActivityHiddenFoldersAdd) target).runOnUiThread(new DispatchRunnable(this, 0));
                break;
            }
            case 5: {
                DispatchRunnable dispatchRunnable = (DispatchRunnable) target;
                // Same destroyed check as kind 3, here for the add-folders activity reached
                // through the DispatchRunnable's target.
                if (!((ActivityHiddenFoldersAdd) dispatchRunnable.target).isDestroyed()) {
                    ((ActivityHiddenFoldersAdd) dispatchRunnable.target).folders.clear();
                    ((ActivityHiddenFoldersAdd) dispatchRunnable.target).folders.addAll((List) payload);
                    ((ActivityHiddenFoldersAdd) dispatchRunnable.target).selectedFolders.retainAll((List) payload);
                    ((ActivityHiddenFoldersAdd) dispatchRunnable.target).adapter.notifyDataSetChanged();
                    if (((ActivityHiddenFoldersAdd) dispatchRunnable.target).adapter.getItemCount() == 0) {
                        ((ActivityHiddenFoldersAdd) dispatchRunnable.target).emptyView.showEmpty();
                    } else {
                        ((ActivityHiddenFoldersAdd) dispatchRunnable.target).emptyView.hideEmpty();
                    }
                }
                break;
            }
            case 6: {
                ActivityLrcNetSearch lrcNetSearch = (ActivityLrcNetSearch) target;
                MediaItem resourceItem = lrcNetSearch.mediaItem;
                // The file path is derived from the item's display name; the save result, the item
                // and the path all go to LyricSaveTask on the UI thread.
                String filePath = CommonUtils.createLyricDownloadFile(resourceItem.displayName);
                boolean saved = CommonUtils.saveTextFile((String) payload, filePath);
                lrcNetSearch.runOnUiThread(new LyricSaveTask(this, saved, resourceItem, filePath));
                break;
            }
            case 7: {
                ActivityLyricList lyricList = (ActivityLyricList) target;
                if (!lyricList.isDestroyed()) {
                    // Open dialogs are dismissed before the data is replaced; the adapter's
                    // current filter is then applied again so the shown rows match the new list.
                    dialog2.BaseDialog.dismissAll();
                    LyricListAdapter adapter = lyricList.adapter;
                    adapter.items = (List) payload;
                    adapter.filterLyrics(adapter.filter);
                }
                break;
            }
            case 8: {
                e_2.v((List<MediaItem>) payload);
                // The follow-up with code 5 is posted through MultiTargetHandler rather than an
                // activity's runOnUiThread.
                MultiTargetHandler.getInstance().post2(new DispatchRunnable(this, 0x5));
                break;
            }
            case 9: {
                List<MediaItem> items = (List<MediaItem>) payload;
                e_2.A0(0, items);
                // Unlike kind 23, which makes the same e_2.A0 call, this kind also posts a
                // list-change notice to the shared EventBus.
                com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(0, -16, EventBus.getInstance());
                break;
            }
            case 10: {
                ActivityPlaylistSelect activityPlaylistSelect = (ActivityPlaylistSelect) target;
                // The comparison is computed whether or not playback starts, and is always passed
                // to the MediaTask with code 0x5.
                boolean equals = e_2.f(activityPlaylistSelect.mediaItems, (List<MediaItem>) payload);
                // Playback starts only when the payload holds an entry equal to a new MediaSet(1)
                // under MediaSet.equals; otherwise play states stay as they were.
                if (((List<Object>) payload).contains(new MediaSet(1))) {
                    for (MediaItem mediaItem : activityPlaylistSelect.mediaItems)
                        mediaItem.playState = 1;
                    PlaybackController.getInstance().playList(activityPlaylistSelect.mediaItems, new ResourceAdapter(this, 0x10));
                }
                activityPlaylistSelect.runOnUiThread(new MediaTask(0x5, this, equals));
                break;
            }
            case 11: {
                // Kinds 11 and 18 to 21 all just refresh the AppWallView given as payload; kind 24
                // refreshes it and also turns the fragment's app wall flag off.
                AppWallView appWallView = (AppWallView) payload;
                appWallView.refresh();
                break;
            }
            case 12: {
                List items = (List) payload;
                // A null list leaves the activity's items as they are; otherwise they are replaced
                // in place and the adapter redrawn.
                if (items != null) {
                    DispatchRunnable dispatchRunnable = (DispatchRunnable) target;
                    ((ScanSettingActivity) dispatchRunnable.target).items.clear();
                    ((ScanSettingActivity) dispatchRunnable.target).items.addAll(items);
                    ((ScanSettingActivity) dispatchRunnable.target).adapter.notifyDataSetChanged();
                }
                break;
            }
            case 13: {
                SearchRunnable searchRunnable = (SearchRunnable) target;
                List<MediaItem> items = (List<MediaItem>) payload;

                SearchVideoViewHolder viewHolder = searchRunnable.holder;
                // The found list is played through the holder's activity together with the
                // holder's own media item.
                AppUtils.playItemWithOverlay(viewHolder.activity, items, viewHolder.mediaItem);
                break;
            }
            case 14: {
                MediaScanner loadTask = (MediaScanner) target;

                // The bitmap goes to the image view of the SkinViewHolder held as the
                // MediaScanner's target.
                SkinViewHolder iconViewHolder = (SkinViewHolder) loadTask.target;


                iconViewHolder.image.setImageBitmap((Bitmap) payload);
                break;
            }
            case 15: {
                VideoCutActivity activity = (VideoCutActivity) target;

                // The parent's current size bounds the surface, so this reads 0 if the parent has
                // not been laid out yet.
                int parentWidth = ((View) activity.videoSurface.getParent()).getWidth();
                int parentHeight = ((View) activity.videoSurface.getParent()).getHeight();
                MediaItem mediaItem = (MediaItem) payload;

                int channels = mediaItem.channels;
                int sampleRate = mediaItem.sampleRate;
                int width = parentWidth;
                int height = parentHeight;
                // Cross-multiplying compares the parent's shape with the ratio channels:sampleRate
                // without division; for a 1000x600 parent, sampleRate 16 and channels 9, 16000 >
                // 5400, so width becomes 5400/16 = 337 after truncation and height stays 600.
                int scaledWidth = width * sampleRate;
                int scaledHeight = height * channels;
                // fit the view inside its parent, keeping the item's proportions
                if (scaledWidth > scaledHeight) {
                    width = (int) ((float) scaledHeight / sampleRate);
                }
                else {
                    height = (int) ((float) scaledWidth / channels);
                }

                // The surface's layout params must be FrameLayout params; setting them back makes
                // the view lay out again at the new size.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.videoSurface.getLayoutParams();
                params.width = width;
                params.height = height;


                activity.videoSurface.setLayoutParams(params);
                break;
            }
            case 16: {
                String path = (String) payload;

                MediaScanCallback callback = (MediaScanCallback) target;
                // A null path counts as failure: an error toast is shown and the activity is ended
                // through AndroidUtil.end.
                if(path != null) {
                    Fragment waitingFragment = callback.activity.progressDialog;
                    // The progress dialog is dismissed only if it exists and is visible; allowing
                    // state loss keeps this from throwing after the activity state was saved.
                    if(waitingFragment != null && waitingFragment.isVisible()) {
                        callback.activity.progressDialog.dismissAllowingStateLoss();
                    }

                    MediaScanManager.getInstance().refreshState();

                    VideoCutActivity cutActivity = callback.activity;
                    CutShareDialog cutShareDialog = new CutShareDialog();

                    Bundle arguments = new Bundle();
                    arguments.putString("path", path);
                    cutShareDialog.setArguments(arguments);


                    // The share dialog is added without a container or tag and committed allowing
                    // state loss; its presenter is assigned right after the commit.
                    cutActivity.getSupportFragmentManager().beginTransaction().add(cutShareDialog, null).commitAllowingStateLoss();
                    cutShareDialog.presenter = new BackgroundTask2(this, 0x12);
                }
                else {
                    app.thread.CommonUtils.showToastResId(R.string.video_cut_error, callback.activity);
                    AndroidUtil.end(callback.activity);
                }
            }
            break;
            case 17: {
                DispatchRunnable dispatchRunnable = (DispatchRunnable) target;
                List listOfMediaItems = (List) payload;
                // The list is wrapped in SelectedMedia and shown in a CommonDialog of type 1 over
                // the VideoFolderEditActivity held by the DispatchRunnable.
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.list = listOfMediaItems;

                CommonDialog dialog = CommonDialog.newInstance(1, selectedMedia);
                dialog.show(((VideoFolderEditActivity) dispatchRunnable.target).getSupportFragmentManager(), null);
                break;
            }
            case 18: {
                AppWallView appWallView = (AppWallView) payload;
                appWallView.refresh();
                break;
            }

            case 19: {
                AppWallView appWallView = (AppWallView) payload;
                appWallView.refresh();
                break;
            }

            case 20: {
                AppWallView appWallView = (AppWallView) payload;
                appWallView.refresh();
                break;
            }
            case 21: {
                AppWallView appWallView = (AppWallView) payload;
                appWallView.refresh();
                break;
            }

            case 22: {
                // The fragment's top margin is updated from whether the passed configuration is
                // landscape.
                LrcGuideFragment.updateLrcTopMargin((LrcGuideFragment) target, CommonUtils.isLandscape((Configuration) payload));
            }
            break;
            case 23: {
                List<MediaItem> items = (List<MediaItem>) payload;
                // Same call as kind 9, but with no EventBus notice afterwards.
                e_2.A0(0, items);
            }
            break;
            case 24: {
                AppWallView appWallView = (AppWallView) payload;

                appWallView.refresh();
                // disable
                ((PrivacyTabsFragment) target).appWallEnabled = false;
                break;
            }
            case 25: {
                ViewGroup payloadViewGroup = (ViewGroup) payload;

                // Takes focus away from whichever view inside the group holds it.
                payloadViewGroup.clearFocus();
                break;
            }
            case 26: {
                SearchFragment fragment = (SearchFragment) target;
                MediaItem selectedItem = (MediaItem) payload;
                // The last argument is true when the fragment's media set id is negative; indexOf
                // yields -1 if the selected item is not in the loaded list, and that value goes to
                // insertQueue unchanged.
                List<MediaItem> items = e_2.d0(0, fragment.mediaSet, fragment.mediaSet.mediaSetId < 0);
                int position = items.indexOf(selectedItem);
                PlaybackController.getInstance().insertQueue(position, 2, items);
                break;
            }
            case 27:{
                // Stays false unless the mark-last-media setting is on and the folder check below
                // matches, so the UI task is posted only in that case.
                boolean markCurrent = false;
                if (PlayerPrefs.getInstance().isMarkLastMedia()) {
                    VideoFolderViewHolder holder2 = (VideoFolderViewHolder) target;
                    List<MediaItem> itemList = holder2.adapter.folderList;
                    MediaSet selectedFolder = (MediaSet) payload;
                    // When the adapter's list is null or empty, the list for MediaSet(-2) is
                    // loaded instead; if that is empty too, nothing is marked.
                    if (CommonUtils.isEmptyCollection(itemList)) {
                        itemList = e_2.d0(1, new MediaSet(-2), false);
                    }
                    if (!CommonUtils.isEmptyCollection(itemList)) {
                        MediaItem item = itemList.get(0);
                        // The parent directory of the first item's title is compared with the
                        // selected folder's name; TextUtils.equals also counts two nulls as equal.
                        String displayPath = FileUtils.getParentDirectory(item.title);
                        markCurrent = TextUtils.equals(selectedFolder.name, displayPath);
                    }
                }
                if (markCurrent) {
                    MultiTargetHandler.getInstance().post2(new UiActionTask(this, 1));
                }

                break;
            }

            case 28:{

                MediaSet mediaSet = (MediaSet) payload;


                // The result code from e_2.M picks the toast: 0 gives the contains-video or
                // contains-music message, any other value the favourite tip.
                int resultType = e_2.M(mediaSet.mediaSetId, ((MusicItemViewHolder) target).adapter.playlists);
                int targetId = mediaSet.mediaSetId;


                VideoPlaylistFragment fragment = ((MusicItemViewHolder) target).adapter;

                // Only media set ids 1 and 3 change play states, each item taking the id itself as
                // its state, and only they start playback.
                if (targetId == 1 || targetId == 3) {
                    for (MediaItem item : (List<MediaItem>) fragment.playlists)
                        item.playState = mediaSet.mediaSetId;

                    PlaybackController.getInstance().playList(fragment.playlists, new GiftDbManager(this, 0x14));
                }

                PlayerManager.getInstance().reportStatus();
                // get(0) needs the playlist to hold at least one item; whether that item is a
                // video picks which message pair is used.
                MediaItem firstItem = (MediaItem) fragment.playlists.get(0);
                int msgResId = R.string.set_fav_tips;
                if (firstItem.isVideo()) {
                    app.thread.CommonUtils.showToastResId(resultType == 0 ? R.string.list_contains_video : msgResId, fragment.activity);
                } else {
                    app.thread.CommonUtils.showToastResId(resultType == 0 ? R.string.list_contains_music : msgResId, fragment.activity);
                }

                // UI task 4 is posted in every case once the toast has been shown.
                MultiTargetHandler.getInstance().post2(new UiActionTask(this, 0x4));
                break;
            }

            default: {
                // Any kind without its own case, including negatives and values above 28, ends up
                // here and passes the payload to e_2.A0 with flag 1.
                e_2.A0(1, (List<MediaItem>) payload);
                break;
            }
        }
    }
}
