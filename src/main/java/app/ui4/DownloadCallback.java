/*
 * Routes download progress, error and completion events to one of two kinds of UI target, chosen
 * by the type given at construction. Type 0 treats the target as a ThemeActivity and matches
 * events against its selectedTheme. Any other type treats it as a DownloadProgressView and matches
 * against its themeItem through isCurrentTask. Each callback first checks that the reported path
 * equals the path of the item the target is showing, so events for other downloads are ignored.
 * onComplete and onProgress reset and advance the progress display, and onError reports the
 * outcome, with code 0 as success and 1 as failure.
 */
package app.ui4;

import android.app.Activity;
import android.view.KeyEvent;

import app.image.ThemeItem;
import app.tasks.TaskCallback;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.model.download.DownloadProgressView;

public final class DownloadCallback implements TaskCallback {
    /**
     * Cast according to type in every callback, so pairing type 0 with anything but a
     * ThemeActivity, or another type with anything but a DownloadProgressView, throws
     * ClassCastException.
     */
    public final KeyEvent.Callback target;
    /**
     * 0 selects the ThemeActivity branch; every other value selects the DownloadProgressView
     * branch.
     */
    public final int type;

    public DownloadCallback(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onProgress(String path, long current, long total) {
        switch (type) {
            case 0:
                {
                    ThemeActivity activity = (ThemeActivity) target;
                    ThemeItem theme = activity.selectedTheme;
                    if (theme != null && CommonUtils.equalsSafe(theme.path, path)) {
                        activity.stateFlipper.setDisplayedChild(2);
                        // Float division keeps the fraction before scaling: current 512 and total
                        // 2048 give 0.25 * 100 = 25. Integer division would give 0 until the
                        // download finished. With total 0 the float result is infinite or NaN,
                        // which the int cast turns into Integer.MAX_VALUE or 0.
                        int percent = (int) ((float) current / total * 100.0F);
                        activity.progressText.setText(percent + "%");
                        activity.progressBar.setProgress(percent);
                    }
                    break;
                }
            default:
                if (isCurrentTask(path)) {
                    DownloadProgressView progressView = (DownloadProgressView)target;
                    progressView.setState(2);
                    // This view takes a fraction from 0 to 1 rather than a percent: 512 of 2048
                    // gives 0.25.
                    progressView.setProgress((float)current / (float)total);
                }
        }
    }

    @Override
    public void onError(int error, String path) {
        switch (type) {
            case 0:
                {
                    ThemeActivity activity = (ThemeActivity) target;
                    ThemeItem theme = activity.selectedTheme;
                    if (theme != null && CommonUtils.equalsSafe(theme.path, path)) {
                        // Paging was locked by onComplete while this theme's download was shown,
                        // so it is released for every outcome.
                        activity.viewPager.setNoScroll(false);
                        // Codes other than 0 and 1 skip the toast and the theme handling and only
                        // pass the activity to c_2.o0.
                        if (error != 0 && error != 1) {
                            com.bumptech.glide.c_2.o0(activity);
                        } else {
                            app.thread.CommonUtils.showToastResId(error != 0 ? R.string.download_failed : R.string.download_succeed, activity);
                            if (error == 0) {
                                // On success the downloaded theme is applied right away, with no
                                // further user action.
                                activity.applyTheme(activity.selectedTheme);
                            } else {
                                // On failure the progress area is reset to 0 and the download
                                // label is rebound, so the user can start the download again.
                                ThemeItem failedTheme = activity.selectedTheme;
                                activity.progressText.setText(R.string.subtitle_download);
                                activity.bindDownloadText(failedTheme, activity.progressText);
                                activity.progressBar.setProgress(0);
                                activity.stateFlipper.setDisplayedChild(2);
                            }
                        }
                    }
                    break;
                }
            default:
                if (isCurrentTask(path)) {
                    // Success moves the view to state 3; failure and every other code return it to
                    // state 0.
                    if (error == 0) {
                        DownloadProgressView progressView = (DownloadProgressView) target;
                        progressView.setState(3);
                        app.thread.CommonUtils.showToastResId(R.string.download_succeed, progressView.getContext());
                    } else if (error == 1) {
                        DownloadProgressView progressView = (DownloadProgressView) target;
                        progressView.setState(0);
                        app.thread.CommonUtils.showToastResId(R.string.download_failed, progressView.getContext());
                    } else {
                        DownloadProgressView progressView = (DownloadProgressView) target;
                        progressView.setState(0);
                        com.bumptech.glide.c_2.o0((Activity)progressView.getContext());
                    }
                }
        }
    }

    @Override
    public void onComplete(String path) {
        switch (type) {
            case 0:
                {
                    ThemeActivity activity = (ThemeActivity) target;
                    ThemeItem theme = activity.selectedTheme;
                    if (theme != null && CommonUtils.equalsSafe(theme.path, path)) {
                        activity.stateFlipper.setDisplayedChild(2);
                        // Locks paging so the user cannot swipe away from a theme while its
                        // download progress is on screen.
                        activity.viewPager.setNoScroll(true);
                        activity.progressText.setText("0%");
                        activity.progressBar.setProgress(0);
                    }
                    break;
                }
            default:
                if (isCurrentTask(path)) {
                    DownloadProgressView progressView = (DownloadProgressView) target;
                    progressView.setState(2);
                    progressView.setProgress(0.0F);
                }
        }
    }

    public boolean isCurrentTask(String path) {
        // Always casts the target to DownloadProgressView, so it only works for non-zero types. A
        // null themeItem gives false, so nothing is updated.
        return (((DownloadProgressView)this.target).themeItem != null && CommonUtils.equalsSafe(path, ((DownloadProgressView)this.target).themeItem.path));
    }
}
