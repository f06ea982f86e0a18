/*
 * Asks for the output name of a video cut and, on OK, starts the trim through the host
 * VideoCutActivity. onCreateView reads the "video" MediaItem argument and proposes a name
 * "Cut_<base>_<n>" that no file in AppPaths.VIDEO_CUT_DIR already uses. It also limits what can be
 * typed. onClick checks the name, dismisses the dialog and, when host is set, hands the activity
 * an ffmpeg trim task and a progress fragment. If host is null, OK only dismisses.
 */
package app.dialog;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.convertmp3.VTAFfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoCutActivity;
import com.prisario.music.activity.base.BaseDialogFragment;

import core.media.app.dialog.common.VideoPickerFragment;
import module.media.music.util.AppPaths;

import java.io.File;

import app.core.MiscUtils;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.ui.misc.LengthLimitWatcher;
import app.ui.misc.SilentFileNameInputFilter;
import app.util2.FileUtils;
import app.util3.AppUtils;

public class CutVideoDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * The title without its extension; it is the seed for the proposed name.
     */
    public String baseName;
    /**
     * The extension is appended straight after the typed name, with nothing in between, when the
     * output path is built.
     */
    public String extension;
    public MediaItem mediaItem;
    public EditText nameEdit;
    /**
     * Must be assigned by the caller before OK is pressed, or no cut is started.
     */
    public VideoCutActivity host;

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mediaItem = (MediaItem) getArguments().getParcelable("video");
        View inflate = layoutInflater.inflate(R.layout.dialog_cut_video, viewGroup, false);
        EditText editText = (EditText) inflate.findViewById(R.id.edit);
        this.nameEdit = editText;
        editText.setOnFocusChangeListener(this);
        // The first filter caps the name at 60 characters. The second filter and the watcher get
        // the activity and act on the typed text.
        this.nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60), new SilentFileNameInputFilter(this.activity)});
        this.nameEdit.addTextChangedListener(new LengthLimitWatcher(this.activity));
        inflate.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        MediaItem item = this.mediaItem;
        // If the "video" argument is missing, the edit box stays empty and the keyboard is not
        // shown.
        if (item != null) {
            this.baseName = FileUtils.getFileName(item.title, false);
            this.extension = FileUtils.getFileExtension(this.mediaItem.title, true);
            // The "Cut_" prefix goes through uniqueName starting at index 1. For example,
            // "Cut_clip_1" becomes "Cut_clip_2" when "Cut_clip_1" plus the extension already
            // exists.
            this.nameEdit.setText(String.valueOf(uniqueName(1, "Cut_" + this.baseName)));
            this.nameEdit.setSelectAllOnFocus(true);
            AppUtils.showKeyboard(this.activity, this.nameEdit);
        }
        ThemeManager.getInstance().applyWithInterpreter(inflate, this);
        return inflate;
    }

    @Override
    public final int getSoftInputMode() {
        return 37;
    }

    /**
     * A fresh selector drawable is loaded on each focus change. While focused it is tinted through
     * a LightingColorFilter, and losing focus clears the filter.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
        drawable.setColorFilter(hasFocus ? new LightingColorFilter(MiscUtils.currentId(), 1) : null);
        this.nameEdit.setBackgroundDrawable(drawable);
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.dialog_button_cancel) {
            if (id == R.id.dialog_button_ok) {
                // Only leading and trailing whitespace is trimmed. The name is not checked any
                // further here beyond the input filters.
                String trim = this.nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    CommonUtils.showToastResId(R.string.input_error, this.activity);
                    return;
                }
                String targetPath = new StringBuilder().append(AppPaths.VIDEO_CUT_DIR).toString() + '/' + trim + this.extension;
                // An existing file shows an error and keeps the dialog open, so nothing is
                // overwritten.
                if (FileUtils.fileExists(targetPath)) {
                    CommonUtils.showToastResId(R.string.input_error_file_repeat, this.activity);
                    return;
                }
                dismiss();
                VideoCutActivity callback = this.host;
                if (callback != null) {
                    String rootDir = AppPaths.VIDEO_CUT_DIR;
                    StringBuilder joined = new StringBuilder();
                    joined.append(rootDir).append('/').append(trim).append(this.extension);
                    String outputPath = joined.toString();
                    VideoCutActivity cutActivity = callback;
                    // If the activity is already cutting, no new task starts, but the progress
                    // fragment below is still added.
                    if (!cutActivity.cutting) {
                        cutActivity.outputPath = outputPath;
                        // The range view positions are scaled by the item's duration. For example,
                        // left 0.25 and right 0.75 on a duration of 8000 give 2000 and 6000, so
                        // cutDuration is 4000.
                        long leftRange = (long) (cutActivity.rangeView.getLeftRange() * cutActivity.mediaItem.duration);
                        long rightRange = (long) (cutActivity.rangeView.getRightRange() * cutActivity.mediaItem.duration);
                        VTAFfmpegServiceWrapper.get().checkService();
                        // The length is narrowed to int for both the trim command and the task
                        // call.
                        int cutDuration = (int) (rightRange - leftRange);
                        BackgroundTask command = new BackgroundTask(VideoEditManager.trimVideo(cutActivity.mediaItem.path, outputPath, leftRange, cutDuration, false, null), FfmpegTaskType.COMMON_TASK);
                        VTAFfmpegServiceWrapper.get().exeCuteTask(command, cutDuration, cutActivity);
                        cutActivity.playerController.pause();
                    }
                    cutActivity.progressDialog = VideoPickerFragment.newInstance();
                    // Uses commitAllowingStateLoss, so adding the fragment does not throw when the
                    // activity has already saved its state.
                    cutActivity.getSupportFragmentManager().beginTransaction().add(cutActivity.progressDialog, (String) null).commitAllowingStateLoss();
                }
            }
        } else {
            dismiss();
        }
    }

    // Appends "_<index>" and increments until no file with that name exists in the output folder.
    public final String uniqueName(int index, String name) {
        // Only the first call uses name as given; each later call removes the previous "_<n>"
        // suffix before adding the new one. So a base name that contains underscores keeps them:
        // "Cut_my_clip" gives "Cut_my_clip_1", then "Cut_my_clip_2".
        String candidate = (index != 1 ? name.substring(0, name.lastIndexOf("_")) : name) + "_" + index;
        if (new File(new StringBuilder().append(AppPaths.VIDEO_CUT_DIR).append(File.separator).append(candidate).append(this.extension).toString()).exists()) {
            return uniqueName(index + 1, candidate);
        }
        return candidate;
    }

    /**
     * The theme manager calls this with this dialog as interpreter for each tagged view. Only
     * TextViews tagged "dialogView" get the status-bar text colour; every other tag or view type
     * goes to the base class.
     */
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if (!"dialogView".equals(tag) || !(view instanceof TextView)) {
            return super.interpretTag(theme, tag, view);
        }
        ((TextView) view).setTextColor(theme.getStatusBarTextColor());
        return true;
    }
}
