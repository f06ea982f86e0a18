/*
 * Shows rename and delete actions for one lyric file passed in the arguments under "LyricFile".
 * Each tap first dismisses this dialog, then opens a follow-up message dialog built from a
 * MessageDialogConfig and shown with TypedDialog.showMessage. The confirm handlers receive the
 * lyric file, and for rename also the edit field. The actual rename or delete is left to those
 * handlers.
 */
package app.dialog;

import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util3.AppUtils;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.ui4.DialogClickHandler;
import app.ui4.DialogDismissListener;
import app.ui4.MultiActionClickListener;
import app.util2.FileUtils;
import app.video.overlay.CancelClickHandler;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.LyricFile;
import com.prisario.music.view.square.CornerFrameLayout;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

public class LyricFileDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final int defaultFlag = 0;
    public static final int DEFAULT_POSITION = 0;
    public static final int DEFAULT_STYLE = 0;
    /**
     * Lyric file read from the arguments; it stays null when no arguments are set.
     */
    public LyricFile lyricFile;

    @Override
    public final View createContentView(LayoutInflater inflater, CornerFrameLayout cornerFrameLayout) {
        if (getArguments() != null) {
            lyricFile = (LyricFile) getArguments().getParcelable("LyricFile");
        }
        View view = inflater.inflate(R.layout.dialog_lrc_file_operation, null);
        view.findViewById(R.id.lyric_rename).setOnClickListener(this);
        view.findViewById(R.id.lyric_delete).setOnClickListener(this);
        return view;
    }


    @Override
    public final boolean interpretTag(Theme theme, Object tagName, View tag) {
        if ("dialogTextButton".equals(tagName)) {
            TextView button = (TextView) tag;
            AbstractTheme abstractTheme = (AbstractTheme) theme;
            button.setTextColor(abstractTheme.getTextColorForBackground());
            tag.setBackground(app.util4.CommonUtils.createRectRipple(0, abstractTheme.getSecondaryOverlay()));
            return true;
        }
        return super.interpretTag(theme, tagName, tag);
    }

    @Override
    public final void onClick(View view) {
        dismiss();
        // Rename uses a themed edit field limited to 120 characters. It is prefilled from the file
        // path through FileUtils.getFileName and fully selected, so typing replaces the old name.
        if (view.getId() == R.id.lyric_rename) {
            LyricFile lyricFile = this.lyricFile;
            EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
            ThemeManager.getInstance().applyStringTag(editText, "TAG_DIALOG_EDIT_TEXT");
            CommonUtils.setMaxLength(editText, 120);
            editText.setText(FileUtils.getFileName(lyricFile.path, false));
            Selection.selectAll(editText.getText());
            // The keyboard is shown straight away for the edit field.
            AppUtils.showKeyboard(activity, editText);
            MessageDialogConfig config = com.bumptech.glide.c_2.p(activity);
            config.title = activity.getString(R.string.rename);
            config.customView = editText;
            config.softInputMode = 37;
            // The positive handler gets both the edit field and the file, so it can read the new
            // name when the user confirms.
            DialogClickHandler positiveClickListener = new DialogClickHandler(this, 1, editText, lyricFile);
            CancelClickHandler negativeClickListener = new CancelClickHandler(this, 4);
            config.positiveText = activity.getString(R.string.ok).toUpperCase();
            config.positiveListener = positiveClickListener;
            config.negativeText = activity.getString(R.string.cancel).toUpperCase();
            config.negativeListener = negativeClickListener;
            // The dismiss listener is handed the edit field as well.
            config.dismissListener = new DialogDismissListener(1, this, editText);
            TypedDialog.showMessage(activity, config);

        } else if (view.getId() == R.id.lyric_delete) {
            LyricFile lyricFile = this.lyricFile;
            MessageDialogConfig materialDialog = com.bumptech.glide.c_2.p(activity);
            materialDialog.title = activity.getString(R.string.delete);
            materialDialog.message = activity.getString(R.string.delete_file_tip, lyricFile.name);
            materialDialog.positiveText = activity.getString(R.string.ok);
            materialDialog.negativeText = activity.getString(R.string.cancel);
            materialDialog.positiveListener = new MultiActionClickListener(3, this, lyricFile);
            TypedDialog.showMessage(activity, materialDialog);
        }
    }
}
