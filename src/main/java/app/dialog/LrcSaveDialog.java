/*
 * Builds a bottom-sheet style dialog that shows fetched lyric text in an editable box and hands
 * the edited text back to the lyric search screen. createContentView pulls the lyric string left
 * in ObjectStore, fills the input, and wires both buttons to onClick. interpretTag styles the
 * views whose tags match the tag cases it handles, and passes every other tag to the base class.
 * On OK the trimmed text is sent to a background IO task together with the host activity, after
 * the dialog is dismissed.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.RateCallback;
import app.schedule.AppHelper;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.ui.misc.ActionRunnable;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityLrcNetSearch;
import app.dialog2.BaseDialogFragment;
import com.prisario.music.view.LyricScrollView;
import com.prisario.music.view.square.CornerFrameLayout;

import java.util.Arrays;

public class LrcSaveDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created in createContentView; onResume and onClick both read it, so they depend on the
     * content view having been built first.
     */
    public EditText lyricInput;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Stays null when the fragment has no arguments, in which case the input is simply filled with
     * null and starts empty.
     */
    public String lyricContent;

    @Override
    public View createContentView(final LayoutInflater inflater, final CornerFrameLayout view) {
        // The lyric is only fetched from ObjectStore when arguments exist, so a caller must set
        // both the arguments and the store entry under this key.
        if (getArguments() != null) {
            lyricContent = (String) ObjectStore.get("DialogLyricNetSave_lyricContent", true);
        }
        View contentView = inflater.inflate(R.layout.dialog_lrc_net_save, null);
        contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        LyricScrollView scrollView = contentView.findViewById(R.id.lrc_edit_scroll_view);
        // Caps the scroll area at 52% of the screen's long side; for example a 2000 px long side
        // gives a max height of 1040 px.
        float screenHeight = CommonUtils.getScreenLongSide(activity) * 0.52F;
        scrollView.setMaxHeight((int) screenHeight);
        scrollView.setOnDispatchTouchListener(new RateCallback(this, 15));
        lyricInput = contentView.findViewById(R.id.lrc_edit_input);
        lyricInput.setText(lyricContent);
        return contentView;
    }

    /**
     * Returns true when the tag was handled here, so the base class only sees tags this dialog
     * does not style itself.
     */
    @Override
    public boolean interpretTag(final Theme theme, final Object tag, final View view) {
        if ("dialogEditText".equals(tag)) {
            EditText editText = (EditText) view;
            AbstractTheme abstractTheme = (AbstractTheme) theme;
            editText.setTextColor(abstractTheme.getTextColorForBackground());

            editText.setHintTextColor(abstractTheme.getDisabledTint());

            int hintColor = abstractTheme.isNightMode() ? 0x4D000000 : 0x4DFFFFFF;
            editText.setHintTextColor(hintColor);
            // Clears the edit text's own background so the separately styled
            // "dialogEditTextBackground" container shows through.
            view.setBackground(new ColorDrawable(0x00000000));
            return true;
        } else if ("dialogEditTextBackground".equals(tag)) {
            GradientDrawable gd = new GradientDrawable();
            // The outline is a 1.5 dp stroke with 8 dp corners, converted to pixels for the view's
            // own density.
            float strokeWidth = DensityUtils.dp(view.getContext(), 1.5F);
            int strokeColor = theme.isNightMode() ? 0x1A000000 : 0x26FFFFFF;
            gd.setStroke((int) strokeWidth, strokeColor);
            gd.setCornerRadius(DensityUtils.dp(view.getContext(), 8.0F));
            view.setBackground(gd);
            return true;
        } else if ("dialogButtonCancel".equals(tag)) {
            int strokeColor = theme.isNightMode() ? 0x1A000000 : 0x1AFFFFFF;
            int fillColor = theme.isNightMode() ? 0x0D000000 : 0x33FFFFFF;
            int tapRadius = DensityUtils.dp(view.getContext(), 48.0F);
            int textColor = theme.isNightMode() ? 0x8A000000 : 0xFFFFFFFF;
            // The cancel button gets a rounded ripple with a 48 dp radius, whose fill, stroke and
            // text colors switch with night mode.
            view.setBackground(CommonUtils.createRoundRectRipple(tapRadius, fillColor, strokeColor));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
            return true;
        } else if ("dialogButtonImport".equals(tag)) {
            int radius = DensityUtils.dp(view.getContext(), 48.0F);
            // The import button fills with the theme's accent color, so it follows theme changes
            // while the cancel button keeps fixed tints.
            int fillColor = theme.getAccentColor();
            int strokeColor = 0x1AFFFFFF;
            view.setBackground(CommonUtils.createRoundRectRipple(radius, fillColor, strokeColor));
            return true;
        } else {
            return super.interpretTag(theme, tag, view);
        }
    }

    @Override
    public int getSoftInputMode() {
        return 16;
    }

    @Override
    public float[] getCornerRadii() {
        // Fills only the first four of the eight radius values; in the usual x,y-per-corner order
        // starting top-left this rounds the top corners by 16 dp and leaves the bottom square.
        float dp = DensityUtils.dp(activity, 16.0F);
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, dp);
        return radii;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusing the input on each resume brings the cursor back after the dialog returns from
        // the background.
        lyricInput.requestFocus();
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_cancel) {
            dismiss();
            return;
        }
        if (id == R.id.dialog_button_ok) {
            String inputText = app.thread.CommonUtils.getTrimmedText(lyricInput, true);
            // Blank or whitespace-only input shows an error toast and returns early, leaving the
            // dialog open so the user can correct it.
            if (TextUtils.isEmpty(inputText)) {
                AppCompatActivity activity = this.activity;
                app.thread.CommonUtils.showToastSafe(activity, 0, activity.getResources().getString(R.string.equalizer_edit_input_error));
                return;
            }
            dismiss();
            // The host activity must be an ActivityLrcNetSearch; any other host makes this cast
            // throw.
            ActivityLrcNetSearch activityLrcNetSearch = (ActivityLrcNetSearch) activity;
            // The save work runs on the IO executor rather than the UI thread, after the dialog
            // has already been dismissed.
            AppHelper.getIoExecutor().execute(new ActionRunnable(6, activityLrcNetSearch, inputText));
        }
    }
}
