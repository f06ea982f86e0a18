/*
 * Shows a name prompt for a new equalizer effect, reusing the video rename layout. onViewCreated
 * reads the Effect argument, styles the edit field and pre-fills it with the first numbered name
 * not already used in the EffectManager's list. Pressing OK trims the text and rejects a blank one
 * with a toast. Otherwise it hands this dialog and the text to a TaskRunnable with code 26 on the
 * io executor, and the dialog does not dismiss itself on that path. Cancel hides the keyboard,
 * turns immersive mode back on when the host is a VideoPlayActivity, and dismisses.
 */
package app.dialog.effect;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;

import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.core.MiscUtils;
import app.media4.VideoAspectHelper;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.video.ui.TaskRunnable;

public class NewEffectDialog extends BaseDialogFragment implements View.OnClickListener {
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
        // Clicks on views other than OK or Cancel reach neither branch and are ignored.
        if (id != R.id.dialog_button_cancel) {
            if (id == R.id.dialog_button_ok) {
                String text = CommonUtils.getTrimmedText(this.editText, false);
                if (app.util4.CommonUtils.isBlank(text)) {
                    CommonUtils.showToastResId(R.string.equalizer_edit_input_error, this.activity);
                    return;
                }
                // Saving runs on the io executor, so this handler returns at once.
                ExecutorFactory.io().execute(new TaskRunnable(26, this, text));
            }
        } else {
            app.util3.AppUtils.hideKeyboard(this.activity, this.editText);
            BActivity activity = this.activity;
            if (activity instanceof VideoPlayActivity) {
                VideoAspectHelper.setImmersive(activity, true);
            }
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_dialog_video_rename, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // getArguments() must be set. If it lacks a "data" parcelable the field is just null, and
        // nothing below reads it.
        this.effect = (Effect) getArguments().getParcelable("data");
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.save);
        this.editText = (EditText) view.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyStringTag(this.editText, "TAG_DIALOG_EDIT_TEXT");
        CommonUtils.applyEditTextColors(this.editText, -1, ThemeManager.getInstance().getCurrentTheme().getHintColor());
        AppUtils.setupSearchInput(this.editText, this.activity);
        // The controller's data is cast to EffectManager and its effects list to
        // ArrayList<Effect>, so any other type throws ClassCastException here.
        EffectManager effectManager = (EffectManager) EffectController.getInstance().data;
        Context context = this.activity;
        // Suggest the first numbered name that no existing effect uses
        String prefix = context.getString(R.string.equalizer_new_effect) + " ";
        int index = 1;
        String name;
        nextName:
        while (true) {
            // index is bumped before the scan, so a clash retries with the next number. For
            // example, with existing names prefix+1 and prefix+2 the tries are 1 (taken), 2
            // (taken) and 3 (free), giving prefix+3. An empty list gives prefix+1.
            name = prefix + index;
            index++;
            for (Effect existing : (ArrayList<Effect>) effectManager.effects) {
                if (name.equals(existing.getName())) {
                    continue nextName;
                }
            }
            break;
        }
        this.editText.setText(name);
        app.util3.AppUtils.showKeyboard(this.activity, this.editText);
        CommonUtils.setMaxLength(this.editText, 50);
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
        // The selector's colors are multiplied by MiscUtils.currentId(), so the field's border
        // follows that value.
        drawable.setColorFilter(new LightingColorFilter(MiscUtils.currentId(), 1));
        this.editText.setBackgroundDrawable(drawable);
        // Selecting all on focus lets the user replace the suggested name by typing.
        this.editText.setSelectAllOnFocus(true);
        app.util3.AppUtils.showKeyboard(this.activity, this.editText);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }
}
