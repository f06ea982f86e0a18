/*
 * Lets the user rename an existing equalizer effect, with the same layout and field styling as the
 * new-effect prompt and the effect's current name pre-filled. onViewCreated must run before
 * onClick, since it assigns editText and effect. OK trims the text and rejects a blank one with a
 * toast. Otherwise it passes this dialog and the text to a TaskRunnable with code 25 on the io
 * executor without dismissing, while Cancel only dismisses.
 */
package app.dialog.effect;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.core.MiscUtils;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.video.ui.TaskRunnable;

public class RenameEffectDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final int DEFAULT_FLAG;
    public Effect effect;
    public EditText editText;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final int getSoftInputMode() {
        return 37;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id != R.id.dialog_button_cancel) {
            if (id == R.id.dialog_button_ok) {
                String text = CommonUtils.getTrimmedText(this.editText, false);
                if (app.util4.CommonUtils.isBlank(text)) {
                    CommonUtils.showToastResId(R.string.equalizer_edit_input_error, this.activity);
                    return;
                }
                // The task runs off the main thread, and the dialog stays open because nothing
                // here dismisses it.
                ExecutorFactory.io().execute(new TaskRunnable(25, this, text));
            }
        } else {
            // Unlike the new-effect prompt, cancelling here neither hides the keyboard nor touches
            // immersive mode.
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_dialog_video_rename, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The "data" argument is required here, because a missing parcelable leaves effect null
        // and the getName call below then throws.
        this.effect = (Effect) getArguments().getParcelable("data");
        super.onViewCreated(view, bundle);
        this.editText = (EditText) view.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyStringTag(this.editText, "TAG_DIALOG_EDIT_TEXT");
        CommonUtils.applyEditTextColors(this.editText, -1, ThemeManager.getInstance().getCurrentTheme().getHintColor());
        AppUtils.setupSearchInput(this.editText, this.activity);
        this.editText.setText(this.effect.getName());
        app.util3.AppUtils.showKeyboard(this.activity, this.editText);
        CommonUtils.setMaxLength(this.editText, 50);
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
        drawable.setColorFilter(new LightingColorFilter(MiscUtils.currentId(), 1));
        this.editText.setBackgroundDrawable(drawable);
        // With select-all on focus, typing replaces the old name instead of appending to it.
        this.editText.setSelectAllOnFocus(true);
        app.util3.AppUtils.showKeyboard(this.activity, this.editText);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }
}
