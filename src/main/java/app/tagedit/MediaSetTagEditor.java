/*
 * Shared base for editors of a media set. It keeps the untouched original beside a working copy,
 * inflates the subclass layout and shows the set's cover in it. Tapping the cover opens an artwork
 * picker for the original set. When a matching result arrives through onArtworkLoaded, its key is
 * stored on the copy and the cover is reloaded. Subclasses supply the layout id and bind their own
 * fields in initViews, which runs last in createView.
 */
package app.tagedit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.prisario.music.model.image.artwork.MusicSetArtworkRequest;

import app.model.ArtworkRequestKey;
import app.dialog.ArtworkDialog;

import app.util2.AppUtils;
import app.util4.CommonUtils;

public abstract class MediaSetTagEditor extends TagEditorBase implements View.OnClickListener {
    /**
     * The original is used to match artwork results and in the subclasses' save checks, while all
     * edits go to edited.
     */
    public final MediaSet original;
    public final MediaSet edited;
    public ImageView coverView;

    // ==================== Constructor ====================
    public MediaSetTagEditor(ActivityEditTags activity, MediaSet original) {
        super(activity);
        this.original = original;
        // Edits go to a separate copy so that the original stays unchanged for comparison.
        MediaSet copy = new MediaSet();
        copy.copyFrom(original);
        this.edited = copy;
    }

    // ==================== Abstract methods to be implemented by subclasses ====================

    public abstract void initViews(LinearLayout rootView);

    public abstract int getLayoutId();

    // ==================== TagEditorBase implementation ====================

    @Override // app.tagedit.TagEditorBase
    public final void createView(LinearLayout rootView) {
        // The inflated layout must contain a view with id music_edit_cover. Otherwise coverView is
        // null and setting its listener throws.
        this.activity.getLayoutInflater().inflate(getLayoutId(), rootView, true);
        this.coverView = rootView.findViewById(R.id.music_edit_cover);
        this.coverView.setOnClickListener(this);
        ImageView imageView = this.coverView;
        MediaSet media = this.edited;
        // A color computed from the set id is passed to the image loader together with the art
        // URI. onArtworkLoaded repeats the same call so the reloaded cover matches.
        int color = com.bumptech.glide.d_2.t(media.mediaSetId);
        AppUtils.loadGifOrImage(imageView, CommonUtils.getSetAlbumArtUri(media), color);
        // Subclass fields are bound only after inflation, so initViews can find them in rootView.
        this.initViews(rootView);
    }

    // ==================== View.OnClickListener ====================

    @Override
    public final void onClick(View v) {
        if (v.getId() != R.id.music_edit_cover) {
            return;
        }
        // The request targets the original set, which onArtworkLoaded later compares against
        // before it accepts a result.
        MusicSetArtworkRequest request = new MusicSetArtworkRequest(this.original);
        request.cancelable = false;
        request.showDefault = false;
        ArtworkDialog dialog = ArtworkDialog.newInstance(request);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    // ==================== Artwork loaded callback ====================

    @Override
    public final void onArtworkLoaded(Object result) {
        if (result instanceof ArtworkRequestKey) {
            ArtworkRequestKey keyResult = (ArtworkRequestKey) result;
            ArtworkRequest req = keyResult.request;
            // Only requests of type 1 are cast to MusicSetArtworkRequest; any other type returns
            // without changing anything.
            boolean isSetRequest = req.getType() == 1;
            if (!isSetRequest) {
                return;
            }
            MusicSetArtworkRequest setReq = (MusicSetArtworkRequest) req;
            // Results for a different set are ignored, so a picker opened for another target does
            // not change this editor's cover.
            if (CommonUtils.equalsSafe(setReq.target, this.original)) {
                MediaSet media = this.edited;
                media.albumNetPath = keyResult.key;
                ImageView imageView = this.coverView;
                int color = com.bumptech.glide.d_2.t(media.mediaSetId);
                AppUtils.loadGifOrImage(imageView, CommonUtils.getSetAlbumArtUri(media), color);
            }
        }
    }
}
