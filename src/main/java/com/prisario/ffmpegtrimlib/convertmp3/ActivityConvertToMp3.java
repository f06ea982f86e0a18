/*
 * Lets the user pick a range of a video on the inherited trim screen and extract its audio to an
 * MP3 file. doOperation takes the first original path and the range start, and videoToMp3 checks
 * for an audio track. It then shows the progress view and runs an ffmpeg extract task through
 * VTAFfmpegServiceWrapper. The wrapper's callbacks report progress, finish and error back to this
 * activity. showResultActivity opens ActivityConvertSuccess with the range length as the duration.
 * The progress view blocks saving and back navigation until it is hidden again.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.music.activity.base.BaseActivity;

import app.playback.PlaybackController;

import app.skin.Theme;

import app.util2.LogUtil;

import app.util4.CommonUtils;

import ui.permission.AudioPermissionDialog;


import java.util.ArrayList;

public class ActivityConvertToMp3 extends VTATrimActivity {
	private ConvertToMp3ProgressView mConvertToMp3Progress;

	/**
	 * The extra keys written here, such as "origin_path_list" and "result_path", must match those
	 * the base trim activity reads.
	 */
	public static Intent getIntent(Context context, String originPath, String resultPath, long totalTime) {
		Intent intent = new Intent(context, ActivityConvertToMp3.class);
		ArrayList<String> originPathList = new ArrayList<>();
		originPathList.add(originPath);
		intent.putStringArrayListExtra("origin_path_list", originPathList);
		intent.putExtra("result_path", resultPath);
		intent.putExtra("origin_total_time", totalTime);
		return intent;
	}
	public static void openVideoToMp3(BaseActivity activity, String originPath, String destPath, long sourceDuration, int cutPosition) {
		// When e_2.q(activity) returns false, an AudioPermissionDialog is shown instead of
		// starting this screen.
		if (e_2.q(activity)) {
			activity.startActivity(getIntent(activity, originPath, destPath, sourceDuration));
		} else {
			AudioPermissionDialog permissionDialog = new AudioPermissionDialog();
			permissionDialog.show(activity.getSupportFragmentManager(), null);
		}
	}
	public void bindView(View controlView, Bundle savedInstanceState) {
		super.bindView(controlView, savedInstanceState);
		this.toolbar.setTitle(R.string.lefy_menu_video_to_mp3);
		this.mConvertToMp3Progress = (ConvertToMp3ProgressView)this.findViewById(com.elift.hdplayer.R.id.convert_progress_view);
		this.mConvertToMp3Progress.setOnCancelMergeListener(() -> cancelOperation());
	}

	/**
	 * Undoes showMergePopWindow: it enables saving again and hides the progress view, reset to
	 * zero.
	 */
	public void dismissMergePopWindow() {
		this.mSaveButton.setEnabled(true);
		this.mConvertToMp3Progress.setVisibility(View.GONE);
		this.mConvertToMp3Progress.setProgress(0);
	}

	public void doOperation() {
		// Only the first original path is converted, starting at the trim view's minimum range.
		this.videoToMp3(this . mOriginalPathList . get(0), ( this.mVideoTrimView.getMinRange()));
	}

	public void finish() {
		super.finish();
		// Passing 0 and 0 removes the exit animation.
		this.overridePendingTransition(0, 0);
	}

	public boolean isUseBlackStatusTextBar(Theme theme) {
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean onHandleBackPressed() {
		// While a conversion is running, back shows the progress view's confirmation dialog and is
		// consumed.
		if(this.mConvertToMp3Progress.getVisibility() == View.VISIBLE) {
			this.mConvertToMp3Progress.showBackDialog();
			return true;
		}
		if(this . isSaveSuccessful) {
			Intent intent = new Intent();
			intent.putExtra("VideoTrimSavePath", this . mResultPath);
			// -1 is Activity.RESULT_OK; the caller gets the saved path only after a successful
			// save.
			this.setResult(-1, intent);
		}
		this . isDestroy = true;
		this.finish();
		return true;
	}

	public void onPause() {
		super.onPause();
		this . resumePlay = false;
	}

	public void onResume() {
		// App audio is paused so it does not play over the video preview.
		if(PlaybackController.getInstance().isPlaybackActive()) {
			PlaybackController.getInstance().pausePlayback();
		}

		this . resumePlay = true;
		super.onResume();
	}

	public void pausePlay() {
		// Drops pending messages of type 1 from the seek handler before the player pauses.
		this . mSeekHandler.removeMessages(1);
		if(this . mMediaPlayer != null && this . mMediaPlayer.isPlaying()) {
			this . mMediaPlayer.pause();
		}

		this . ivPlayer.setImageResource(R.drawable.vt_vector_play);
	}

	public void setOperationProgress(final int progress) {
		// Progress is posted to the main thread, whatever thread the callback comes on.
		this.runOnUiThread(new Runnable() {
			public void run() {
				ActivityConvertToMp3.this . mConvertToMp3Progress.setProgress(progress);
			}
		});
	}

	public void showMergePopWindow() {
		this.pausePlay();
		this . mSaveButton.setEnabled(false);
		this . mConvertToMp3Progress.setVisibility(View.VISIBLE);
		this . mConvertToMp3Progress.setProgress(0);
	}

	public void showResultActivity() {
		// An empty source path is sent when the list is empty; the duration is max minus min
		// range, e.g. 90000 - 30000 = 60000.
		ActivityConvertSuccess.open(this, CommonUtils.sizeOf(this . mOriginalPathList) == 0 ? "" : this . mOriginalPathList . get(0), ( this . mResultPath), ( this . mVideoTrimView.getMaxRange() - this . mVideoTrimView.getMinRange()));
		this.setResult(-1);
	}

	public void videoToMp3(String origin, long cutStartTime) {
		// Checked before the progress view is shown, so a file with no audio only shows a toast.
		if(!FfmpegUtil.checkExistAudio(origin)) {
			app.thread.CommonUtils.showToastSafe(this, 0, "File not contain audio");
			return;
		}

		this . showMergePopWindow();
		long duration = this.mVideoTrimView.getMaxRange() - this.mVideoTrimView.getMinRange();
		VTAFfmpegServiceWrapper.get().checkService();
		// The task extracts from cutStartTime to the maximum range into mResultPath; the range
		// length is passed as an int, and checkService is called first.
		VTAFfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(VtaCommoned.extractAudioMp3(origin, this . mResultPath, cutStartTime, this . mVideoTrimView.getMaxRange(), false, null), FfmpegTaskType.COMMON_TASK), (int) duration, new VTAFfmpegServiceWrapper.CutCallback() {
			public void doFinish() {
				ActivityConvertToMp3.this.setOperationFinish();
			}

			public void error() {
				ActivityConvertToMp3.this.setOperationError();
				if(LogUtil.inCompany) {
				}
			}

			public void progress(int progress) {
				ActivityConvertToMp3.this . setOperationProgress(progress);
			}
		});
	}

	public boolean isImmersiveNavigationBar() {
		return false;
	}
}
