/*
 * Dialog that loads an image from the "imageUrl" argument into a preview with Glide, showing a
 * progress bar and a disabled Save button while the load runs. createContentView records
 * startTime, posts timeoutRunnable on the Save view for 30 seconds, then starts the request.
 * Glide's listener passes the outcome to an ArtworkDialogController, which stores the bitmap on
 * success and calls scheduleDismiss. scheduleDismiss posts a UiRunnable either at once or after
 * whatever remains of two seconds from startTime, so startTime must be set before any result can
 * arrive. onDestroyView removes the timeout and clears the Glide request.
 */
package dialog;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.square.CornerFrameLayout;

import app.ui4.UiRunnable;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.skin.Theme;

import ads.AdClickHandler;

public class ArtworkDownloadDialog extends BaseDialogFragment {

    /**
     * Filled from the fragment arguments; when it is absent, no image request is made.
     */
    public String imageUrl;
    /**
     * Set by ArtworkDialogController when a load succeeds; null before that.
     */
    public Bitmap artwork;

    public ImageView previewView;
    public TextView saveView;
    public ProgressBar progressBar;

    /**
     * elapsedRealtime at view creation, the reference for the two-second minimum; that clock keeps
     * counting through sleep and ignores wall-clock changes.
     */
    public long startTime;

    public final androidx.activity.TaskRunnable timeoutRunnable = new androidx.activity.TaskRunnable(this, 18);

    /**
     * immediate (a loaded image) hides the progress and enables Save at once; otherwise (a failed
     * load) the dialog closes after the rest of the two-second minimum.
     */
    public static void scheduleDismiss(ArtworkDownloadDialog dialog, boolean immediate) {
        if (!immediate) {
            // keep the dialog visible for at least two seconds after it was opened
            long timeout = dialog.startTime + 2000 - SystemClock.elapsedRealtime();
            // A negative remainder is raised to zero, so a late failure is posted with no delay.
            if (timeout < 0) {
                timeout = 0;
            }
            MultiTargetHandler.getInstance().postDelayed2(new UiRunnable(1, dialog, false), timeout);
        } else {
            MultiTargetHandler.getInstance().postDelayed2(new UiRunnable(1, dialog, true), 0);
        }
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, CornerFrameLayout parent) {
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
        }
        View view = layoutInflater.inflate(R.layout.dialog_artwork_download, null);
        previewView = view.findViewById(R.id.artwork_preview);
        saveView = view.findViewById(R.id.artwork_save);
        progressBar = view.findViewById(R.id.artwork_progress);
        progressBar.setVisibility(View.VISIBLE);
        saveView.setEnabled(false);
        // Save clicks go to an AdClickHandler that holds this dialog.
        saveView.setOnClickListener(new AdClickHandler(this, 8));

        startTime = SystemClock.elapsedRealtime();
        // Posted on saveView so onDestroyView can remove it from the same view.
        saveView.postDelayed(timeoutRunnable, 30 * 1000);

        if (imageUrl != null) {
            // Glide.with rejects a destroyed activity, so in that case the dialog is dismissed
            // instead of loading.
            if (!CommonUtils.isActivityDestroyed(activity)) {
                int screenSide = CommonUtils.getScreenShortSide(activity);
                ArtworkDialogController controller = new ArtworkDialogController(this);
                // override bounds the width by the screen's short side and leaves the height at
                // Glide's SIZE_ORIGINAL value, Integer.MIN_VALUE.
                com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(activity).asBitmap().load(imageUrl).override(screenSide, Integer.MIN_VALUE)
                        .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                                controller.onArtworkResult(e);
                                // Returning false lets Glide still pass the result on to the
                                // target; the listener only reports it.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                controller.onArtworkReady(resource);
                                return false;
                            }
                        });
                // Glide calls the listener before this target, so the controller sees the result
                // before the bitmap is shown in previewView.
                request.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(previewView));
            } else {
                dismiss();
            }
        }
        return view;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Theme hook for tagged views: true for each of the three tags handled here, and any other
        // tag goes to the base class.
        if ("previewImage".equals(obj)) {
            view.setBackgroundColor(theme.isNightMode() ? 218103808 : 234881023);
            return true;
        }
        if ("progressBar".equals(obj)) {
            Drawable drawable = ((ProgressBar) view).getIndeterminateDrawable();
            if (drawable != null) {
                // Tints the indeterminate spinner with the accent colour; a bar without an
                // indeterminate drawable is left alone.
                androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, ColorStateList.valueOf(theme.getAccentColor()));
            }
            return true;
        }
        if ("saveButton".equals(obj)) {
            // Rounded ripple in the accent colour, with a 48 dp value converted to pixels for this
            // activity.
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dpToPx(activity, 48.0f), theme.getAccentColor(), 872415231));
            return true;
        }
        return super.interpretTag(theme, obj, view);
    }

    @Override
    public final void onDestroyView() {
        // Stops the 30-second runnable so it cannot run once the view is gone.
        saveView.removeCallbacks(timeoutRunnable);
        if (!CommonUtils.isActivityDestroyed(activity)) {
            com.bumptech.glide.RequestManager load = com.bumptech.glide.Glide.with(activity);
            // Clearing the preview target cancels a pending load, so the listener does not call
            // back after the view is destroyed; this is skipped for a destroyed activity, which
            // Glide.with would reject.
            load.clear(previewView);
        }
        super.onDestroyView();
    }

}
