/*
 * Lets the user rename a video bookmark passed in the "data" argument. The edit box is prefilled
 * with the bookmark's name, or with a default title built from its index as a duration, fully
 * selected, with the keyboard shown. OK trims the text and hands it, with this dialog, to
 * TaskRunnable (code 12) on the I/O executor. It then dismisses at once without waiting, while
 * cancel just dismisses.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util4.DensityUtils;
import app.video.ui.TaskRunnable;

public class RenameBookmarkDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated and read by onClick, so button clicks can only arrive once the view
     * exists.
     */
    public EditText editText;
    /**
     * Callers must supply this under "data", because onViewCreated reads its index and name
     * straight away.
     */
    public VideoBookmark bookmark;

    @Override
    public Drawable getBackgroundDrawable() {
        // Fills the dialog with the play-dialog background color and 12dp rounded corners,
        // converted to pixels through the application context.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(activity.getResources().getColor(R.color.play_dialog_background_color));
        drawable.setCornerRadius(DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
        return drawable;
    }

    @Override
    public int getSoftInputMode() {
        return 37;
    }


    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        // Title views are forced to opaque white whatever the theme says, and returning true stops
        // the base interpreter from recoloring them. A non-TextView with this tag is still
        // reported as handled.
        if ("dialogTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(0xFFFFFFFF);
            }
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_cancel) {
            dismiss();
        } else if (id == R.id.dialog_button_ok) {
            // Trimming means input made only of spaces reaches the task as an empty string, since
            // no empty check happens here.
            String text = editText.getText().toString().trim();
            ExecutorFactory.io().execute(new TaskRunnable(12, this, text));
            // Dismiss runs right after scheduling, so the task may still be running after the
            // dialog is gone.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.layout_dialog_video_rename, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        bookmark = arguments.getParcelable("data");
        editText = view.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyStringTag(editText, "TAG_DIALOG_EDIT_TEXT");
        // The text color is white, matching the white title, and the theme's accent color is
        // passed as the second color.
        app.thread.CommonUtils.applyEditTextColors(editText, 0xFFFFFFFF, ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        String durationFormat = app.thread.CommonUtils.formatDuration(bookmark.index);
        // An unnamed bookmark's index goes through formatDuration and into the bookmark_title
        // string. A named one shows its name unchanged.
        editText.setText(TextUtils.isEmpty(bookmark.name) ? activity.getString(R.string.bookmark_title, durationFormat) : bookmark.name);
        // Selecting everything lets the first keystroke replace the prefilled text.
        Selection.selectAll(editText.getText());
        AppUtils.setupSearchInput(editText, activity);
        app.util3.AppUtils.showKeyboard(activity, editText);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }
}
