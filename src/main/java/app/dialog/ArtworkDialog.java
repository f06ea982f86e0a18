/*
 * Shows a dialog of ways to change the artwork of a single track (request type 0) or of a media
 * set (type 1), and then carries out the choice. createContentView reads the request from the
 * arguments. For a track it starts a background lookup, and onLoadFinished reveals the
 * album-artwork option only when that lookup returns a path. Reset and album-artwork clicks
 * dismiss the dialog and pass the request, with a null or found path, to submitRequest. Net-search
 * and gallery clicks park the request in ObjectStore and start another activity. submitRequest
 * either dispatches an event through PlayerManager or runs applyArtwork, moving that work off the
 * main thread when it is called from there.
 */
package app.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.prisario.music.model.image.artwork.MusicArtworkRequest;
import com.prisario.music.model.image.artwork.MusicSetArtworkRequest;
import com.prisario.music.view.square.CornerFrameLayout;
import tasks.AdTask;
import color.ColorUtil;
import app.common.BaseSingleDbQuery;
import app.task.TaskExecutor;
import app.gift2.GiftDbManager;
import app.media.db.MediaDbManager;
import app.media.query.TypedQuery;
import app.media.query3.SortComparator;
import app.media4.MediaScanner;
import app.model.ArtworkRequestKey;
import app.playback2.PlayerManager;
import app.schedule.AppHelper;
import app.skin.AbstractTheme;
import app.skin.Theme;
import com.lb.library.ToastUtil;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import app.util2.ObjectStore;
import app.util4.CommonUtils;

import java.io.File;
import java.util.List;

public class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Used both as the fragment-argument key and as the ObjectStore key for the request handed to
     * other screens.
     */
    public static final String KEY_ARTWORK_REQUEST = "KEY_ARTWORK_REQUEST";
    public static final int defaultCode = 0;
    /**
     * Tag shared by startLoad, loadInBackground and onLoadFinished to recognise the album-artwork
     * lookup.
     */
    private static final String LOAD_ALBUM_ARTWORK = "LOAD_ALBUM_ARTWORK";
    /**
     * Null until createContentView reads it from the arguments; onClick and the loader callbacks
     * dereference it, so they rely on that having happened.
     */
    public ArtworkRequest request;
    /**
     * Filled by onLoadFinished and submitted as the new path when the album-artwork row is
     * clicked.
     */
    public String artworkPath;
    public View albumArtworkItem;

    public ImageView applyAllCheckbox;

    /**
     * The request goes into the arguments Bundle as a Parcelable, so a recreated fragment can read
     * it again in createContentView.
     */
    public static ArtworkDialog newInstance(ArtworkRequest request) {
        ArtworkDialog dialog = new ArtworkDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ARTWORK_REQUEST, request);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * A null request is ignored. Non-cancelable requests are only wrapped with the path in an
     * ArtworkRequestKey and dispatched as a PlayerManager custom event. Cancelable ones are
     * applied: on the main thread through an AdTask with code 20 on TaskExecutor, otherwise
     * directly on the calling thread. A null newPath is what the reset option sends.
     */
    public static void submitRequest(ArtworkRequest request, String newPath) {
        if (request == null) return;
        if (!request.cancelable) {
            PlayerManager.getInstance().dispatchCustomEvent(new ArtworkRequestKey(request, newPath));
        } else {
            if (AppHelper.isMainThread()) {
                TaskExecutor.execute(new AdTask(20, request, newPath));
            } else {
                applyArtwork(request, newPath);
            }
        }
    }

    public static void applyArtwork(ArtworkRequest request, String newPath) {
        // The old path is captured before the database is touched, so the cleanup at the end works
        // on the artwork that was in place when the call began.
        String oldPath = request.getPath();
        if (request.getType() == 0) {
            MusicArtworkRequest mr = (MusicArtworkRequest) request;
            MediaItem deleteItem = mr.item;
            // For a track, a SortComparator built from the track's mediaId, the new path and code
            // 3 runs inside a MediaDbManager transaction.
            Object result = MediaDbManager.getInstance().runInTransaction(new SortComparator(deleteItem.mediaId, newPath, 3)).target;
            if (result != null) {
                ((Boolean) result).booleanValue();
            }
            PlayerManager pm = PlayerManager.getInstance();
            int mediaId = deleteItem.mediaId;
            // playItem receives a fresh MediaItem that carries only the track's mediaId, with the
            // new path in folderName, together with a GiftDbManager built with code 17.
            MediaItem item = new MediaItem();
            item.mediaId = mediaId;
            item.folderName = newPath;
            pm.playItem(item, new GiftDbManager(pm, 17));
            PlayerManager.getInstance();
            PlayerManager.reportStatus();
        } else if (request.getType() == 1) {
            MusicSetArtworkRequest r = (MusicSetArtworkRequest) request;
            boolean applyAll = r.applyAll;
            MediaSet set = r.set;
            e_2.w0(set, newPath, applyAll);
            // With applyAll set, the list from e_2.d0 and a MediaScanner holding the new path with
            // code 15 go to the audio player's updateAll, and the result goes to notifyPlayChange.
            // Without it, only reportStatus runs.
            if (r.applyAll) {
                List adapterStore = e_2.d0(0, set, true);
                PlayerManager pm = PlayerManager.getInstance();
                MediaScanner scanner = new MediaScanner(pm, newPath, 15);
                pm.notifyPlayChange(PlayerManager.getAudioPlayer().updateAll(adapterStore, scanner));
            } else {
                PlayerManager.getInstance();
                PlayerManager.reportStatus();
            }
        }
        // Runs for every type once the request had a previous path, including a reset to null. A
        // MultiTargetHandler query with code 14 runs, and the old file or directory is deleted
        // recursively only when its target is false.
        if (oldPath != null) {
            boolean success = (Boolean) MediaDbManager.getInstance().runInTransaction(new MultiTargetHandler(oldPath, 14)).target;
            if (!success) {
                FileUtils.deleteRecursive(new File(oldPath));
            }
        }
    }

    @Override
    public final Object loadInBackground(Object tag) {
        if (LOAD_ALBUM_ARTWORK.equals(tag)) {
            MusicArtworkRequest mr = (MusicArtworkRequest) request;
            MediaSet set = new MediaSet();
            set.mediaSetId = -5;
            set.name = mr.item.album;
            return (String) MediaDbManager.getInstance().runInTransaction(new TypedQuery(set, 3)).target;
        }
        return null;
    }

    @Override
    public final void onLoadFinished(Object tag, Object data) {
        // A null result leaves the album-artwork row in whatever state the layout gives it, with
        // no click listener.
        if (LOAD_ALBUM_ARTWORK.equals(tag)) {
            artworkPath = (String) data;
            if (null != artworkPath) {
                albumArtworkItem.setVisibility(View.VISIBLE);
                albumArtworkItem.setOnClickListener(this);
            }
        }
    }

    @Override
    public final View createContentView(LayoutInflater inflater, CornerFrameLayout parent) {
        // Without arguments the request stays null and the getType call below fails. Callers are
        // expected to build the dialog through newInstance.
        if (getArguments() != null) {
            request = getArguments().getParcelable(KEY_ARTWORK_REQUEST);
        }
        View contentView = inflater.inflate(R.layout.dialog_manager_artwork, null);
        contentView.findViewById(R.id.album_from_net).setOnClickListener(this);
        contentView.findViewById(R.id.album_from_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.album_from_reset).setOnClickListener(this);
        albumArtworkItem = contentView.findViewById(R.id.album_from_album_artwork);
        applyAllCheckbox = contentView.findViewById(R.id.apply_all_checkbox);

        if (request.getType() == 0) {
            startLoad(LOAD_ALBUM_ARTWORK);
        } else if (request.getType() == 1) {
            MusicSetArtworkRequest mr = (MusicSetArtworkRequest) request;
            // "apply to all" is only offered for album, artist and genre sets
            if (mr.canApplyAll && (mr.set.mediaSetId == -5 ||
                    mr.set.mediaSetId == -4 ||
                    mr.set.mediaSetId == -8)) {
                View contentApplyAllView = contentView.findViewById(R.id.album_apply_all);
                contentApplyAllView.setVisibility(View.VISIBLE);
                contentApplyAllView.setOnClickListener(this);
                TextView applyAllType = contentView.findViewById(R.id.album_apply_all_type);
                // Example: a set with id -4 and canApplyAll true shows the apply-all row with the
                // artist label; a set with id -3 never shows the row.
                if (mr.set.mediaSetId == -5) {
                    applyAllType.setText(R.string.album_apply_all_album);
                } else if (mr.set.mediaSetId == -4) {
                    applyAllType.setText(R.string.album_apply_all_artist);
                } else if (mr.set.mediaSetId == -8) {
                    applyAllType.setText(R.string.album_apply_all_genre);
                }
            }
        }
        return contentView;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogSelectBox".equals(tag)) {
            AbstractTheme dialogTheme = (AbstractTheme) theme;
            int normal = ColorUtil.withAlpha(dialogTheme.getTextColorForBackground(), 128);
            ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildSelectedColorStateList(normal, dialogTheme.getAccentColor()));
            return true;
        } else if ("dialogTitle".equals(tag) && view.isClickable()) {
            view.setBackground(CommonUtils.createRectRipple(0, ((AbstractTheme) theme).getSecondaryOverlay()));
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.album_apply_all) {
            boolean isSelected = !applyAllCheckbox.isSelected();
            applyAllCheckbox.setSelected(isSelected);
            if (request.getType() == 1) {
                ((MusicSetArtworkRequest) request).applyAll = isSelected;
            }
            return;
        }
        dismiss();
        if (v.getId() == R.id.album_from_reset) {
            submitRequest(request, null);
        } else if (v.getId() == R.id.album_from_album_artwork) {
            submitRequest(request, artworkPath);
        } else {
            // Net search and gallery finish in another activity, so the request is stored under
            // KEY_ARTWORK_REQUEST instead of being applied here.
            ObjectStore.put(request, KEY_ARTWORK_REQUEST);
            if (v.getId() == R.id.album_from_net) { // 网络搜索
                ComponentActivity activity = this.activity;
                Intent intent = new Intent(activity, ActivityArtworkSearch.class);
                intent.putExtra("KEY_SEARCH_KEYWORD", request.getKeyword());
                // The hosting activity, not this fragment, starts the search, so result code 12
                // arrives at the activity.
                activity.startActivityForResult(intent, 12);
            } else if (v.getId() == R.id.album_from_gallery) { // 图库修改
                ComponentActivity activity = this.activity;
                // The system photo picker action is tried only on Android 11 or later with SDK
                // extension version 2 or above. All three gallery routes use request code 10.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                    try {
                        activity.startActivityForResult(new Intent("android.provider.action.PICK_IMAGES",
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10);
                        return;
                    } catch (Exception e) {
                        // fall back to the generic pickers below
                    }
                }
                // Fallback order: GET_CONTENT for openable images, then PICK for images, then a
                // failure toast when neither can be launched.
                try {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 10);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent("android.intent.action.PICK");
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, 10);
                    } catch (Exception e1) {
                        ToastUtil.show(activity, R.string.failed);
                    }
                }
            }
        }
    }


}
