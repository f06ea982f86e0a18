/*
 * Transparent progress dialog that waits on EventBus for the result of one subtitle request,
 * either a search or a download. Its arguments carry the request and, for a download, the chosen
 * SubtitleInfo; whether info is present decides which handler reacts and whether the dialog can be
 * cancelled. Both handlers ignore events for other requests and dismiss the dialog, then open a
 * result list, store and apply the file, or show a failure toast. It registers with EventBus when
 * its view is created and unregisters when the view is destroyed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;

import app.lyric3.LyricCache;
import app.lyric3.LyricRequest;
import app.model2.MediaItemRef;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.event.EventBus;
import dialog2.BaseDialog;
import drawable.DrawableTint;
import app.event.EventHandler;
import player.subtitle.SubtitleDownloadItem;
import player.subtitle.SubtitleRequestBatch;

public class SubtitleProgressDialog extends BaseDialogFragment {
    public SubtitleInfo info;
    public boolean hasInfo;
    public SubtitleRequest request;

    @Override
    public final Drawable getBackgroundDrawable() {
        // Colour 0 has zero alpha, so the window background is fully transparent.
        return new ColorDrawable(0);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Only the tagged progress bar is tinted with the accent colour; a bar with no progress
        // drawable is still reported as handled.
        if ("subtitleProgressBar".equals(obj)) {
            ProgressBar progressBar = (ProgressBar) view;
            Drawable progressDrawable = progressBar.getProgressDrawable();
            if (progressDrawable != null) {
                DrawableTint.setTint(progressDrawable, theme.getAccentColor());
                progressBar.setProgressDrawable(progressDrawable);
            }
            return true;
        }
        return super.interpretTag(theme, obj, view);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        this.request = (SubtitleRequest) arguments.getParcelable("SubtitleRequest");
        this.info = (SubtitleInfo) arguments.getParcelable("SubtitleInfo");
        this.hasInfo = this.info != null;
        View inflate = layoutInflater.inflate(R.layout.dialog_subtitle_progress, null);
        ThemeManager.getInstance().applyWithInterpreter(inflate, this);
        EventBus.getInstance().register(this);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        BaseDialog.dismissAll();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(this.hasInfo);
            dialog.setCanceledOnTouchOutside(this.hasInfo);
            // In search mode the dialog is neither cancelable nor closed by outside touches, and a
            // BackKeyListener is set; in download mode the key listener is cleared.
            dialog.setOnKeyListener(this.hasInfo ? null : new BackKeyListener());
        }
    }

    @EventHandler
    public void onSubtitleDownloadResult(SubtitleDownloadItem subtitleDownloadItem) {
        // Acts only in download mode and only for the same request, compared with equalsSafe, so
        // results of other downloads are ignored.
        if (this.info == null || !app.util4.CommonUtils.equalsSafe(this.request, subtitleDownloadItem.request))
            return;
        dismissAllowingStateLoss();
        SubtitleInfo subtitleInfo = subtitleDownloadItem.info;
        String str = subtitleDownloadItem.filePath;
        // A null file path means the download produced no file, which skips straight to the
        // failure toast below.
        if (str != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", this.info.name);
                // MediaStore stores date_added in seconds, so milliseconds are divided by 1000;
                // for example 5,999 ms becomes 5.
                contentValues.put("date_added", System.currentTimeMillis() / 1000);
                contentValues.put("media_type", Integer.valueOf(0));
                contentValues.put("_data", str);
                Uri insert = this.activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
                this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insert));
            } catch (Exception e) {
                // Failures of the insert or of the scan broadcast are swallowed, so the subtitle
                // is still attached to the item and played below.
                boolean debug = LogUtil.debug;
            }
            MediaItem mediaItem = subtitleDownloadItem.request.mediaItem;
            mediaItem.lyricPath = str;
            com.bumptech.glide.e_2.y0(mediaItem.mediaId, str);
            LyricRequest lyricRequest = new LyricRequest(mediaItem);
            // Drops any cached lyric entry for this item, so a result cached before the download
            // is not reused.
            LyricCache.lyrics.remove(lyricRequest);
            EventBus.getInstance().post(new MediaItemRef(mediaItem));
            PlaybackController.getInstance().playItem(mediaItem, new androidx.work.p_2(13));
            CommonUtils.showToastSafe(this.activity, 0, this.activity.getString(R.string.subtitle_download_succeed, subtitleInfo.name));
            return;
        }
        CommonUtils.showToastSafe(this.activity, 0, this.activity.getString(R.string.subtitle_download_failed, subtitleInfo.name));
    }

    @EventHandler
    public void onSubtitleSearchResult(SubtitleRequestBatch subtitleRequestBatch) {
        // Acts only in search mode (no info) and only for the matching request.
        if (this.info == null && app.util4.CommonUtils.equalsSafe(this.request, subtitleRequestBatch.request)) {
            dismissAllowingStateLoss();
            ArrayList subtitles = subtitleRequestBatch.subtitles;
            // With at least one subtitle, a SubtitleResultDialog is added with the request and the
            // full list; commitAllowingStateLoss lets the transaction go through even after the
            // activity has saved its state.
            if (app.util4.CommonUtils.sizeOf(subtitles) > 0) {
                Fragment fragment = new SubtitleResultDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("request", subtitleRequestBatch.request);
                bundle.putParcelableArrayList("list", subtitles);
                fragment.setArguments(bundle);
                this.activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                return;
            }
            if (AppUtils.isNetworkConnected(this.activity)) {
                CommonUtils.showToastResId(R.string.subtitle_search_failed2, this.activity);
            } else {
                CommonUtils.showToastResId(R.string.subtitle_search_failed1, this.activity);
            }
            BActivity host = this.activity;
            // After an empty search, loadInBackground runs only when the host is a
            // VideoPlayActivity flagged pausedForDialog; SubtitleSearchDialog skips its own call
            // for searches it started.
            if (!(host instanceof VideoPlayActivity) || !((VideoPlayActivity) host).pausedForDialog)
                return;
            PlayerController.getInstance().loadInBackground();
        }
    }
}
