/*
 * Confirmation dialog shown after a video file has been saved: it shows the save path and offers
 * two buttons, one that closes the host activity and one, relabelled Share, that shares the file
 * first and then closes it. The host activity is reached through presenter, whose target is cast
 * to ActionRunnable and then to MediaScanCallback. presenter is a public field that the caller
 * sets; when it is null, either button only dismisses the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.lb.library.AndroidUtil;
import app.ui4.MediaScanCallback;
import app.util3.AppUtils;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.BackgroundTask2;
import app.ui.misc.ActionRunnable;

public class CutShareDialog extends BaseDialogFragment implements View.OnClickListener {
    public String filePath;
    public BackgroundTask2 presenter;

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogView".equals(tag) && view instanceof TextView) {
            ((TextView) view).setTextColor(theme.getStatusBarTextColor());
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding a "path" string, because
        // getArguments() is read without a null check.
        filePath = getArguments().getString("path");
        View view = inflater.inflate(R.layout.video_dialog_cut_share, container, false);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.dialog_button_cancel)).setText(R.string.share);
        ((TextView) view.findViewById(R.id.video_name)).setText(activity.getResources().getString(R.string.video_save_to) + filePath);
        // The theme pass calls interpretTag for each tagged view, so "dialogView" text picks up
        // the status-bar text colour.
        ThemeManager.getInstance().applyWithInterpreter(view, this);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set in onStart, once the dialog exists, so that Back and outside touches cannot close it
        // and the user must choose one of the two buttons.
        getDialog().setCancelable(false);
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the switch, so it closes on any click, including when
        // presenter is null.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_button_ok:
                if (presenter != null) {
                    AndroidUtil.end(((MediaScanCallback) ((ActionRunnable) presenter.target).target).activity);
                }
                break;
            case R.id.dialog_button_cancel:
                if (presenter != null) {
                    // Share the saved file, then close the host screen
                    MediaItem item = new MediaItem();
                    // The item only carries what sharing needs here: a media type and the file
                    // path, stored in the title field.
                    item.mediaType = 1;
                    item.title = filePath;
                    AppUtils.shareMediaItem(((MediaScanCallback) ((ActionRunnable) presenter.target).target).activity, item);
                    AndroidUtil.end(((MediaScanCallback) ((ActionRunnable) presenter.target).target).activity);
                }
                break;
        }
    }
}
