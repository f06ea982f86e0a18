/*
 * Shows the subtitle search results passed in the arguments as a list and downloads the one the
 * user chose. The list and its request come from the "list" and "request" arguments, and
 * onCreateView hands this dialog to SubtitleResultAdapter. OK needs selectedSubtitle to be set. It
 * then closes this dialog, adds a SubtitleProgressDialog that gets the request and the chosen
 * subtitle, queues the download on the network executor and shows a downloading message. When the
 * dialog goes away, a video player that paused for it loads again.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;

import app.playback2.PlayerController;
import app.progress.ProgressDialog;
import app.schedule.AppHelper;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.ActivityLifecycleTracker;
import app.ui.misc.MusicLoader;

public class SubtitleResultDialog extends BaseDialogFragment implements View.OnClickListener {

    public ArrayList subtitleList;
    public SubtitleRequest request;
    public SubtitleResultAdapter adapter;
    public SubtitleInfo selectedSubtitle;

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        // Only a TextView with the "dialogView" tag is turned white and consumed here; any other
        // view with that tag falls through to the base interpreter.
        if ("dialogView".equals(tag) && view instanceof TextView) {
            ((TextView) view).setTextColor(0xffffffff);
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null here; a missing key leaves the field null.
        subtitleList = getArguments().getParcelableArrayList("list");
        request = getArguments().getParcelable("request");

        View view = inflater.inflate(R.layout.dialog_subtitle_search_result, null);
        RecyclerView recyclerView = view.findViewById(R.id.subtitle_search_recycler);
        // Orientation 1 is vertical, and false means the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), 1, false));
        recyclerView.setAdapter(adapter = new SubtitleResultAdapter(this, inflater));

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        // Passing this dialog as the interpreter routes tagged views through interpretTag above.
        ThemeManager.getInstance().applyWithInterpreter(view, this);


        return view;
    }

    @Override
    public int getBackgroundColor() {
        // Alpha 0xd9 makes the dark grey background mostly opaque.
        return 0xd9131313;
    }

    @Override
    public int getDialogHeight(Configuration configuration) {
        // Fewer than five rows wrap their content. Five or more cap the dialog at 80% of the
        // screen height, so a 2000 px screen gives 1600. The adapter is only set in onCreateView,
        // so this needs the view to exist first.
        if (adapter.getItemCount() < 5) {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            return (int) (app.util4.CommonUtils.getScreenHeight(activity, false) * 0.8f);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Loading only resumes when the host is the video player and it paused for this dialog.
        if (activity instanceof VideoPlayActivity) {
            if (((VideoPlayActivity) activity).pausedForDialog) {
                PlayerController.getInstance().loadInBackground();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            // With nothing selected, OK shows a toast and the dialog stays open.
            if (selectedSubtitle != null) {
                // The state-loss variants let the dismiss and the commit below go through even
                // after the activity saved its state.
                dismissAllowingStateLoss();
                SubtitleRequest request = this.request;
                SubtitleInfo info = selectedSubtitle;
                Fragment dialogFragment = new SubtitleProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SubtitleRequest", request);
                bundle.putParcelable("SubtitleInfo", info);
                dialogFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
                SubtitleRequest downloadRequest = this.request;
                SubtitleInfo downloadInfo = this.selectedSubtitle;
                // Kind 17 gets the chosen subtitle, the normalized title of the request's media
                // item and the request itself, so request.mediaItem must not be null.
                Runnable downloader2 = new android.support.v4.media.g_2(downloadInfo, MusicLoader.normalizeTitle(downloadRequest.mediaItem.title), downloadRequest, 17);
                AppHelper.getNetExecutor().execute(downloader2);
                // The message goes to the top activity because this dialog is already dismissed.
                ProgressDialog.showMessage(ActivityLifecycleTracker.getInstance().getTopActivity(), getString(R.string.subtitle_downloading));
            } else {
                app.thread.CommonUtils.showToastResId(R.string.select_videos_is_blank, activity);
            }
        } else if (id == R.id.dialog_button_cancel) {
            dismissAllowingStateLoss();
        }
    }


}
