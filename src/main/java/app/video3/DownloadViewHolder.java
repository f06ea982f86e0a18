/*
 * Holds one download row and reacts to taps on it. updateState and updateSize redraw the status
 * text, colours, icons and size line from a state number and the bound DownloadFile, which the
 * adapter must assign first. A tap on the remove button opens the delete dialog, and a tap on the
 * state icon pauses or requeues through DownloadManager. Row taps and long presses add and remove
 * the file in MediaListManager's watch items, which DownloadFragment treats as the selection.
 */
package app.video3;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.entity.DownloadFile;

import java.util.ArrayList;
import java.util.List;

import app.downloads.DeleteDownloadDialog;
import app.event.SelectionModeEvent;
import app.playback2.PlayerManager;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.ObjectStore;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import download.DownloadManager;
import download.MediaListManager;
import download.SpeedMonitor;
import android.graphics.Color;

public final class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, TagInterpreter {

    public final DownloadFragment fragment;

    public final ProgressBar progressBar;
    /**
     * Set on every bind; the update methods and the click handlers all read it.
     */
    public DownloadFile file;

    public final ImageView videoFrame;
    public final ImageView removeIcon;
    public final ImageView stateIcon;
    public final ImageView selectorIcon;
    public final TextView nameView;
    public final TextView sizeView;
    public final TextView stateView;
    public final ImageView errorIcon;

    public DownloadViewHolder(DownloadFragment downloadFragment, View view) {
        super(view);
        fragment = downloadFragment;
        videoFrame = (ImageView) view.findViewById(R.id.image_video_frame);
        removeIcon = (ImageView) view.findViewById(R.id.download_remove);
        removeIcon.setOnClickListener(this);
        stateIcon = (ImageView) view.findViewById(R.id.iv_download_state);
        stateIcon.setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.tv_video_name);
        sizeView = (TextView) view.findViewById(R.id.tv_download_size);
        stateView = (TextView) view.findViewById(R.id.tv_state);
        errorIcon = (ImageView) view.findViewById(R.id.iv_error);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        selectorIcon = (ImageView) view.findViewById(R.id.image_video_selector);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // Theming runs once at creation; interpretTag below styles the tags this row uses.
        ThemeManager.getInstance().applyWithInterpreter(view, this);
    }

    public final void updateSize(long downloaded, long total) {
        // The size line shows only when the file's state is 2 or 4. Example: 5 MB of 20 MB reads
        // as the two formatted sizes joined by a slash.
        sizeView.setVisibility((file.downloadState == 2 || file.downloadState == 4) ? View.VISIBLE : View.GONE);
        if (sizeView.getVisibility() == View.VISIBLE) {
            sizeView.setText(app.thread.CommonUtils.formatFileSize(downloaded) + "/" + app.thread.CommonUtils.formatFileSize(total));
        }
    }

    public final void updateState(int state) {

        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // State 2 shows the live speed from the SpeedMonitor registered for the file's path, read
        // under DownloadManager's lock. A missing monitor or empty speed text leaves the "0 B/s"
        // default.
        if (state == 2) {
            TextView textView = stateView;
            DownloadManager downloadManager = DownloadManager.getInstance();
            String path = file.path;
            String value = "0 B/s";
            synchronized (downloadManager.lock) {
                SpeedMonitor speedMonitor = (SpeedMonitor) downloadManager.monitors.get(path);
                if (speedMonitor != null) {
                    String value2 = speedMonitor.speedText;
                    if (!TextUtils.isEmpty(value2)) {
                        value = value2;
                    }
                }
            }
            textView.setText(value);
        } else {
            TextView textView2 = stateView;
            // Other states pick the text from file.downloadState, not the argument, so callers set
            // the model state first, as the adapter's payload bind does. A value of 4 gives the
            // pause string, 5 the error string, and any other value the wait string.
            int textRes;
            if (file.downloadState == 4) {
                textRes = R.string.video_download_state_pause;
            } else {
                textRes = file.downloadState == 5 ? R.string.video_download_state_error : R.string.video_download_state_wait;
            }
            textView2.setText(textRes);
        }
        errorIcon.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        TextView textView3 = stateView;
        // Red for state 5; state 1 uses a fixed colour in light mode and the theme's focus overlay
        // otherwise; every other state uses the accent colour.
        int color = state == 5 ? Color.RED : state == 1 ? currentTheme.isLightMode() ? -7888967 : currentTheme.getFocusOverlay() : currentTheme.getAccentColor();
        textView3.setTextColor(color);
        CommonUtils.setImageTint(stateIcon, ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        // Made visible on every call, so a recycled row that an earlier error state had hidden
        // shows its bar again.
        progressBar.setVisibility(View.VISIBLE);
        int accentColor = currentTheme.getAccentColor();
        // Icon per state: 1 wait, 4 start, 5 error, anything else pause.
        int color2 = state == 1 ? R.drawable.vector_download_wait : state == 4 ? R.drawable.vector_download_start : state == 5 ? R.drawable.vector_download_error : R.drawable.vector_download_pause;
        stateIcon.setImageResource(color2);
        // The error state hides the progress bar and replaces the accent tint set above.
        if (state == 5) {
            progressBar.setVisibility(View.GONE);
            CommonUtils.setImageTint(stateIcon, -1109486);
        }
        // The progress drawable is rebuilt on each call from the current theme's colours.
        progressBar.setProgressDrawable(CommonUtils.createProgressDrawable(currentTheme.isLightMode() ? 855638016 : 872415231, accentColor, 10));
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Returns true for the three tags it styles. The remove and theme icons get a circular
        // ripple only if they already have click listeners.
        if ("videoCheckBox".equals(obj)) {
            AppUtils.applyCheckBoxState(theme, obj, view);
            return true;
        } else if ("itemRemoveIcon".equals(obj)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(theme.getFocusOverlay());
                if (view.hasOnClickListeners()) {
                    view.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
                }
            }
            return true;
        } else if (!"itemThemeIcon".equals(obj)) {
            return false;
        } else {
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(theme.getAccentColor());
                if (view.hasOnClickListeners()) {
                    view.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
                }
            }
            return true;
        }
    }

    @Override
    public final void onClick(View view) {
        DownloadFragment downloadFragment = this.fragment;
        // Remove button: a one-file list goes into ObjectStore under "deleteTask" before the
        // delete dialog is shown, the same hand-off DownloadFragment uses for DeleteRequestEvent.
        if (view.getId() == R.id.download_remove) {
            ArrayList tasks = CommonUtils.newSingletonList(file);
            int dialogCode = DeleteDownloadDialog.code;
            ObjectStore.put(tasks, "deleteTask");
            DeleteDownloadDialog deleteDownloadDialog = new DeleteDownloadDialog();
            int defaultValue = DownloadFragment.DEFAULT_VALUE;
            deleteDownloadDialog.show(((BaseActivity) downloadFragment.activity).getSupportFragmentManager(), (String) null);
        } else if (view.getId() == R.id.iv_download_state) {
            int state = file.downloadState;
            // States 2 and 1 are passed to DownloadManager.remove with true, and states 4 and 5
            // are queued again; any other state ignores the tap.
            if (state == 2 || state == 1) {
                DownloadManager.getInstance().remove(file, true);
            } else if (state == 4 || state == 5) {
                DownloadManager.getInstance().queue(file);
            }
        } else if (downloadFragment.selectAllPending) {
            if (selectorIcon.isSelected()) {
                selectorIcon.setSelected(false);
                MediaListManager.getInstance().removeWatchItem(file);
            } else {
                selectorIcon.setSelected(true);
                MediaListManager mediaListManager = MediaListManager.getInstance();
                synchronized (mediaListManager.lock) {
                    ((List) mediaListManager.watchItems).add(file);
                    mediaListManager.notifyListeners(CommonUtils.sizeOf((List) mediaListManager.watchItems));
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // A long press outside selection mode selects this row and dispatches
        // SelectionModeEvent(true, 0), which DownloadFragment turns into selection mode. The press
        // is consumed in every case.
        if (!fragment.selectAllPending) {
            selectorIcon.setSelected(true);
            MediaListManager mediaListManager = MediaListManager.getInstance();
            synchronized (mediaListManager.lock) {
                ((List) mediaListManager.watchItems).add(file);
                mediaListManager.notifyListeners(CommonUtils.sizeOf((List) mediaListManager.watchItems));
            }
            PlayerManager.getInstance().dispatchCustomEvent(new SelectionModeEvent(true, 0));
        }
        return true;
    }
}
