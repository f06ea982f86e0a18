/*
 * Lets the user choose a track limit for playlists. onCreateView maps the stored limit to one
 * selected row in the container, and clicking a row moves that single selection. OK saves the
 * chosen index through AppUtils, and row 7 also needs a typed positive count. The dialog themes
 * its edit text through interpretTag and hides the keyboard when it is dismissed.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.ui.misc.PreferenceHelper;
import app.skin.Theme;
import app.thread.CommonUtils;
import app.util3.AppUtils;

public class PlaylistLimitDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Holds the custom count. It is read when OK is pressed and is the view passed when the
     * keyboard is hidden on dismiss.
     */
    public EditText editText;
    public ViewGroup container;

    @Override
    public final boolean interpretTag(Theme theme, Object o, View view) {
        // Returns true to mark the tag as handled, and other tags fall through to the base class.
        // The hint color switches between two fixed ARGB values depending on whether the status
        // bar is light.
        if ("dialogEditText".equals(o)) {
            CommonUtils.applyEditTextColors((EditText) view, theme.getStatusBarTextColor(), theme.getAccentColor());
            ((EditText) view).setHintTextColor(theme.isLightStatusBar() ? 1291845632 : 1308622847);
            return true;
        }
        return super.interpretTag(theme, o, view);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppUtils.hideKeyboard(activity, editText);
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.dialog_button_cancel) {
            dismiss();
        } else if (viewId == R.id.dialog_button_ok) {
            int which = 4;
            // Takes the first row whose first child is selected. If no row is selected, which
            // stays 4.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (((ViewGroup) container.getChildAt(i)).getChildAt(0).isSelected()) {
                    which = i;
                    break;
                }
            }
            // Indexes other than 7 are stored with a count of -1. Index 7 needs a typed count,
            // where empty or non-numeric text parses to -1 and is rejected just like 0. For
            // example, "25" saves index 7 with 25.
            if (which != 7) {
                AppUtils.setTrackLimit(which, -1);
            } else {
                int limitTrackCount = app.util4.CommonUtils.parseIntOrDefault(-1, CommonUtils.getTrimmedText(editText, true));
                if (limitTrackCount > 0) {
                    AppUtils.setTrackLimit(which, limitTrackCount);
                } else {
                    CommonUtils.showToastResId(R.string.input_error, activity);
                    // Returning here skips dismiss, so the dialog stays open and the user can
                    // correct the input.
                    return;
                }
            }
            dismiss();
        } else {
            // Any other clicked view is treated as a row. Only that row's first child is selected,
            // which gives single-choice behaviour across the container.
            for (int i = 0; i < container.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup) container.getChildAt(i);
                viewGroup.getChildAt(0).setSelected(view == viewGroup);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_playlist_limit, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        container = (ViewGroup) view.findViewById(R.id.playlist_limit_container);
        // Exact matches against six fixed stored values give indexes 0 to 5, and -1 gives 6. Any
        // other stored value falls back to index 7, the custom row.
        long trackLimit = AppUtils.getTrackLimitTime();
        int which = 7;// custom limit
        if (trackLimit == 86400000L) {
            which = 0;
        } else if (trackLimit == 604800000L) {
            which = 1;
        } else if (trackLimit == 2592000000L) {
            which = 2;
        } else if (trackLimit == 7776000000L) {
            which = 3;
        } else if (trackLimit == 15552000000L) {
            which = 4;
        } else if (trackLimit == 31104000000L) {
            which = 5;
        } else if (trackLimit == -1L) {
            which = 6;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup viewGroup2 = (ViewGroup) container.getChildAt(i);
            viewGroup2.getChildAt(0).setSelected(i == which);
            viewGroup2.setOnClickListener(this);
        }
        editText = (EditText) view.findViewById(R.id.playlist_limit_edittext);
        editText.setOnFocusChangeListener(new ParentClickFocusListener(this));
        // The saved count is shown only when it is positive, so the default of -1 leaves the field
        // empty.
        int trackLimitCount = PreferenceHelper.getInstance().getInt("preference_playlist_track_limit", -1);
        if (trackLimitCount > 0) {
            editText.setText(String.valueOf(trackLimitCount));
        }
        return view;
    }
}
