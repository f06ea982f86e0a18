package dialog;

import app.util2.LogUtil;

public final class ArtworkDialogController {

    public final ArtworkDownloadDialog dialog;

    public ArtworkDialogController(ArtworkDownloadDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the artwork request fails; the dialog closes once its minimum display
     * time has passed.
     */
    public final void onArtworkResult(com.bumptech.glide.load.engine.GlideException entry) {
        if (LogUtil.inCompany) {
        }

        ArtworkDownloadDialog.scheduleDismiss(dialog, false);
    }

    /** Called with the loaded image: it is kept for Save, which is enabled. */
    public final void onArtworkReady(android.graphics.Bitmap bitmap) {
        dialog.artwork = bitmap;
        ArtworkDownloadDialog.scheduleDismiss(dialog, true);
    }

}
