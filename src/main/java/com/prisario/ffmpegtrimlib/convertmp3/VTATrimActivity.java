/*
 * Plays one or more media files back to back as one timeline, lets the user pick a range on a trim
 * view or a seek bar, and cuts that range to a new file with an ffmpeg command. Intent extras fill
 * the path list, and a background loop reads each file's duration into mDurationList and feeds
 * thumbnails to the trim view. When the TextureView surface is ready, setDataSource builds a
 * MediaPlayer for one file, and its prepare callbacks lead to startPlay. CustomHandler then polls
 * the position every 40 ms. A combined time is always mPlayTotalTime (the current file's start
 * offset) plus the player position, and seekTo, onCompletion and doOperation all map between the
 * two with mDurationList. Seeks requested before a player is prepared are parked in mSeekToFlag
 * and mSeekProgress until startPlay consumes them.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ffmpegtrimlib.util.ObjectUtils;
import com.prisario.ffmpegtrimlib.view.VTCustomSeekbar;
import com.prisario.music.activity.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.skin.Theme;
import app.ui.misc.MusicLoader;
import app.util4.CommonUtils;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

/**
 * The activity is itself the prepared, completion and size listener, so setDataSource can register
 * it on each new MediaPlayer and releaseMediaPlayer can clear it again.
 */
public class VTATrimActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, TextureView.SurfaceTextureListener {
    /**
     * The only message code CustomHandler handles; pausePlay removes pending copies to stop the
     * polling loop.
     */
    public static final int MESSAGE_REFRESH_PROGRESS = 1;
    /**
     * Extra keys written by getTrimIntent and read back in initData.
     */
    public static final String ORIGIN_PATH_LIST = "origin_path_list";
    public static final String RESULT_PATH = "result_path";
    public static final String ORIGIN_TOTAL_TIME = "origin_total_time";
    /**
     * Sources in playback order; index i here matches index i in mDurationList and
     * mCurrentPlayIndex.
     */
    protected final ArrayList<String> mOriginalPathList = new ArrayList<>();
    /**
     * Appended by the thumbnail thread as each file's duration is read; onClick refuses to export
     * until its size equals the path list size.
     */
    protected final List<Long> mDurationList = new ArrayList<>();
    protected TextureView mTextureView;
    protected VideoTrimView mVideoTrimView;
    protected VTCustomSeekbar mCustomSeekbar;
    protected ImageView ivPlayer;
    protected View mSaveButton;
    protected String mResultPath;
    /**
     * Combined length in milliseconds as given by the caller; it sets the trim and seek bar range
     * and scales the thumbnail count, and is not recomputed from mDurationList.
     */
    protected long mTotalTime;
    protected Toolbar toolbar;
    /**
     * startPlay needs this and isMediaPrepared both true; it is set even for a zero size and is
     * never cleared when a new file is loaded.
     */
    protected boolean isVideoSizeMeasured;
    /**
     * Captured in onPrepared and used by resetVideoSize as the box the video is fitted into.
     */
    protected int surfaceWidth;
    protected int surfaceHeight;
    /**
     * Width and height pair from FfmpegUtil.resetVideoXY; index 0 is treated as width and 1 as
     * height.
     */
    protected int[] resetXY;
    protected boolean isMediaPrepared = false;
    protected boolean isSaveSuccessful = false;
    protected boolean isDestroy = false;
    protected View mContent;
    protected MediaMetadataRetriever mediaMetadataRetriever;
    /**
     * Holds the activity only weakly, so queued refresh messages don't keep a finished activity
     * reachable.
     */
    protected final CustomHandler mSeekHandler = new CustomHandler(this);
    protected MediaPlayer mMediaPlayer;
    protected int mCurrentPlayIndex = 0;
    /**
     * Start offset in milliseconds of the current file on the combined timeline; for durations
     * [5000, 8000] it is 0 for file 0 and 5000 for file 1.
     */
    protected long mPlayTotalTime = 0;
    /**
     * Seek modes read by seekTo and startPlay: SEEK_TO starts and seeks, RESET seeks and leaves
     * playback paused, INVALID starts from where the player is. Both methods set it back to
     * INVALID after use.
     */
    public static final int FLAG_INVALID = 0;
    public static final int FLAG_SEEK_TO = 1;
    public static final int FLAG_RESET = 2;
    protected int mSeekToFlag = FLAG_INVALID;
    /**
     * Position inside the current file saved by seekTo while its player is not yet prepared;
     * startPlay applies it for SEEK_TO and RESET.
     */
    protected int mSeekProgress = 0;
    /**
     * Set by cancelOperation so the error callback that follows a kill shows no failure toast.
     */
    protected boolean isCancelOperation = false;
    protected boolean isSurfaceCreated;
    protected boolean isResume;
    /**
     * Set on every pause, so onResume starts playback again if the player is prepared, even if the
     * user had paused it.
     */
    protected boolean resumePlay = false;
    /**
     * Wraps the TextureView's texture; startPlay hands it to each new player because every file
     * gets its own MediaPlayer.
     */
    private Surface mSurface;
    /**
     * Set when loading a restricted path fails; onResume then finishes the activity once the media
     * permission check reports no permission is needed.
     */
    private boolean isGuideDialogShow;

    /**
     * The overloads differ only in single path versus list and in whether the caller gets a
     * result; only the request code variants can receive the VideoTrimSavePath extra.
     */
    public static void openTrim(Context context, String inputPath, String resultPath, long totalTime) {
        context.startActivity(getTrimIntent(context, inputPath, resultPath, totalTime));
    }

    public static void openTrim(Activity activity, String inputPath, String resultPath, long totalTime, int activityResultRequestCode) {
        activity.startActivityForResult(getTrimIntent(activity, inputPath, resultPath, totalTime), activityResultRequestCode);
    }

    public static void openTrim(Context context, ArrayList<String> inputPath, String resultPath, long totalTime) {
        context.startActivity(getTrimIntent(context, inputPath, resultPath, totalTime));
    }

    public static void openTrim(Activity activity, ArrayList<String> inputPath, String resultPath, long totalTime, int activityResultRequestCode) {
        activity.startActivityForResult(getTrimIntent(activity, inputPath, resultPath, totalTime), activityResultRequestCode);
    }

    /**
     * A single path is wrapped in a one-element list so initData reads only one key.
     */
    public static Intent getTrimIntent(Context context, String inputPath, String resultPath, long totalTime) {
        Intent intent = new Intent(context, VTATrimActivity.class);
        ArrayList<String> listInputPath = new ArrayList<>();
        listInputPath.add(inputPath);
        intent.putStringArrayListExtra(ORIGIN_PATH_LIST, listInputPath);
        intent.putExtra(RESULT_PATH, resultPath);
        intent.putExtra(ORIGIN_TOTAL_TIME, totalTime);
        return intent;
    }

    /**
     * The list is stored as given; totalTime must be the summed length of all files in
     * milliseconds, since the whole timeline is scaled by it.
     */
    public static Intent getTrimIntent(Context context, ArrayList<String> inputPath, String resultPath, long totalTime) {
        Intent intent = new Intent(context, VTATrimActivity.class);
        intent.putStringArrayListExtra(ORIGIN_PATH_LIST, inputPath);
        intent.putExtra(RESULT_PATH, resultPath);
        intent.putExtra(ORIGIN_TOTAL_TIME, totalTime);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vta_activity_trim_layout;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        AppUtils.setStatusBarPadding(findViewById(R.id.status_bar_space));
        initData();
        initView();
        loadVideoTrimFrame();
        initUI();
    }

    /**
     * Empty hook called last in bindView.
     */
    public void initUI() {
    }

    public void initData() {
        if (getIntent() != null) {
            ArrayList<String> inputPath = getIntent().getStringArrayListExtra(ORIGIN_PATH_LIST);
            if (CommonUtils.sizeOf(inputPath) > 0) {
                mOriginalPathList.addAll(inputPath);
            }
            mResultPath = getIntent().getStringExtra(RESULT_PATH);
            mTotalTime = getIntent().getLongExtra(ORIGIN_TOTAL_TIME, 0);
        }
        // With no source path or an empty result path, the activity cancels and finishes.
        if (CommonUtils.sizeOf(mOriginalPathList) == 0 || ObjectUtils.isEmpty(mResultPath)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public void initView() {
        mContent = findViewById(R.id.rl_container);
        toolbar = findViewById(R.id.toolbat);
        toolbar.setTitle(R.string.vt_trim);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVideoTrimView = findViewById(R.id.video_trim_view);
        if (mVideoTrimView != null) {
            mVideoTrimView.setMode(0);
            mVideoTrimView.setTotalTime(mTotalTime);
            mVideoTrimView.setTime(0, mTotalTime);
            mVideoTrimView.setPlay(true);
        }
        mCustomSeekbar = findViewById(R.id.my_seekbar);

        ivPlayer = findViewById(R.id.iv_play);
        ivPlayer.setOnClickListener(this);
        mSaveButton = findViewById(R.id.rl_exprot);
        mSaveButton.setOnClickListener(this);
        mTextureView = findViewById(R.id.surface);
        mTextureView.setSurfaceTextureListener(this);
        if (mVideoTrimView != null) {
            // Moving the left handle pauses and seeks so the preview shows the new start; moving
            // the right handle only pauses.
            mVideoTrimView.setOnSeekToProgressListener(new VideoTrimView.onSeekToProgressListener() {
                @Override
                public void onProgressTouch() {

                }

                @Override
                public void onLeftProgress(long time) {
                    LogUtil.info("JohnDoeLog", "Min progress = " + time);
                    pausePlay();
                    // If seekTo has to switch files, the new player is not prepared yet, so this
                    // flag makes startPlay start and apply the parked position once it is.
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(time);
                }

                @Override
                public void onRightProgress(long time) {
                    LogUtil.info("JohnDoeLog", "Max progress = " + time);
                    pausePlay();
                }

                @Override
                public void onProgressStopTouch(long time) {

                }

                @Override
                public void onSeekProgress(long time) {
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(time);
                }
            });
        }
        if (mCustomSeekbar != null) {
            // Used when the layout has no trim view; both dragging and release seek the player.
            mCustomSeekbar.setOnProgressListener(new VTCustomSeekbar.onProgressListener() {
                @Override
                public void onStartTrackingTouch() {

                }

                @Override
                public void onStopTrackingTouch(long time) {
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(time);
                }

                @Override
                public void onProgress(long time) {
                    mSeekToFlag = FLAG_SEEK_TO;
                    seekTo(time);
                }
            });
        }
    }

    /**
     * Resets both widgets to the full range, then leaves duration reading and thumbnail extraction
     * to an executor thread so the UI is not blocked.
     */
    public void loadVideoTrimFrame() {
        if (mVideoTrimView != null) {
            mVideoTrimView.setTime(0, mTotalTime);
        }
        if (mCustomSeekbar != null) {
            mCustomSeekbar.setTime(mTotalTime);
        }
        // Read each source's duration and extract preview thumbnails in the background
        ExecutorFactory.netImage().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < CommonUtils.sizeOf(mOriginalPathList); ++i) {
                    // isDestroy is checked per file and per frame, so a closed activity stops the
                    // work after at most one more frame.
                    if (isDestroy) {
                        break;
                    }
                    // A new retriever per file; the field is overwritten each time and released in
                    // the finally block below.
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(mOriginalPathList.get(i));
                        // The duration comes back as a millisecond string; if parsing fails the
                        // catch skips this file, so mDurationList stays shorter than the path list
                        // and export stays blocked.
                        long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        mDurationList.add(duration);
                        // Thumbnails for the whole timeline, capped at 15: a total of 8000 ms
                        // gives 8 and 60000 ms gives 15. Below 1000 ms it is 0, and getFrameList
                        // then still returns one frame.
                        int timePer = (int) Math.min(15L, mTotalTime / 1000);
                        float[] framesTime = getFrameList(timePer, duration);
                        for (float curTime : framesTime) {
                            if (isDestroy) {
                                break;
                            }
                            // Frame times are in seconds and getFrameAtTime takes microseconds, so
                            // 2.5 s becomes 2500000.
                            Bitmap scaledBitmap = FfmpegUtil.aspectScaleBitmap(mediaMetadataRetriever.getFrameAtTime((long) (curTime * 1000000f)), 150, 200);
                            if(scaledBitmap != null && mVideoTrimView!= null){
                                mVideoTrimView.updatedata(scaledBitmap);
                                // Only the redraw is posted through MultiTargetHandler; the bitmap
                                // itself is handed over on the executor thread.
                                MultiTargetHandler.getInstance().post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoTrimView.invalidate();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Any IOException from release is rethrown unchecked on the executor
                            // thread.
                            mediaMetadataRetriever.release();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }


        });
    }

    /**
     * Gives a file thumbnails in proportion to its share of the timeline, evenly spaced from 0 and
     * returned in seconds. For example, duration 30000, total 60000 and timePer 15 give (int)7.5 =
     * 7 frames at 4.2857 s steps: 0, 4.29, ... 25.71. At least one frame is always returned.
     */
    public float[] getFrameList(int timePer, long duration) {
        int videoFrameNum = Math.max(1, (int) ((float) duration / mTotalTime * timePer));
        float[] frameTimeList = new float[videoFrameNum];
        for (int i = 0; i < frameTimeList.length; i++) {
            float oneFrameTime = duration / 1000f / frameTimeList.length;
            frameTimeList[i] = i * oneFrameTime;
        }
        return frameTimeList;
    }

    @Override
    public boolean isNavigationBarWhite(Theme theme) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            playPause();
        } else if (v.getId() == R.id.rl_exprot && AppUtils.isThrottleElapsed()) {
            long cutTime;
            if (mVideoTrimView != null) {
                cutTime = mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange();
            } else {
                cutTime = mTotalTime;
            }
            if (cutTime < 100) {
                app.thread.CommonUtils.showToastResId(R.string.vt_cut_video_min_time,this);
                return;
            }
            if (CommonUtils.sizeOf(mOriginalPathList) != CommonUtils.sizeOf(mDurationList)) {
                LogUtil.info("JohnDoeLog", "时间还没有解析完，稍等下");
                return;
            }
            // Cleared here so that a cancel from an earlier export does not hide this export's
            // failure toast.
            isCancelOperation = false;
            doOperation();
        }
    }

    /**
     * Pauses and disables saving, then picks a free output name before the command is built from
     * mResultPath.
     */
    public void doOperation() {
        showMergePopWindow();
        modifyResultPath();
        // Only the source holding the left handle is trimmed, from the handle's offset inside it,
        // mapped as seekTo maps a combined time.
        long minProgress = mVideoTrimView != null ? mVideoTrimView.getMinRange() : 0;
        // Durations [5000, 8000] with the left handle at 6500: 6500 >= 5000, so it becomes 1500 at
        // index 1, and the loop stops at the last index. The cut starts 1500 ms into the second
        // file.
        int index = 0;
        while (index < CommonUtils.sizeOf(mDurationList) - 1 && minProgress >= mDurationList.get(index)) {
            minProgress -= mDurationList.get(index++);
        }
        trimSingleVideo(mOriginalPathList.get(index), minProgress);
    }

    /**
     * Disabling the save button keeps a second export from starting while one runs;
     * dismissMergePopWindow turns it back on.
     */
    public void showMergePopWindow() {
        pausePlay();
        mSaveButton.setEnabled(false);
    }

    public void dismissMergePopWindow() {
        mSaveButton.setEnabled(true);
    }

    /**
     * Empty hook; it gets ffmpeg progress, 100 on finish and 0 on error.
     */
    public void setOperationProgress(final int progress) {
    }

    /**
     * isSaveSuccessful is what makes onHandleBackPressed return RESULT_OK. After 500 ms the button
     * is re-enabled and the activity finishes.
     */
    public void setOperationFinish() {
        setOperationProgress(100);
        isSaveSuccessful = true;
        showResultActivity();
        MultiTargetHandler.getInstance().postDelayed2(new Runnable() {
            @Override
            public void run() {
                dismissMergePopWindow();
                VTATrimActivity.this.finish();
            }
        }, 500);
    }

    public void showResultActivity() {

    }

    /**
     * The failure toast waits 500 ms and is skipped when the user cancelled.
     */
    public void setOperationError() {
        setOperationProgress(0);
        MultiTargetHandler.getInstance().postDelayed2(new Runnable() {
            @Override
            public void run() {
                dismissMergePopWindow();
                if (!isCancelOperation) {
                    app.thread.CommonUtils.showToastResId(R.string.vt_failed,VTATrimActivity.this);
                }
            }
        }, 500);
    }

    public void cancelOperation() {
        // The flag is set before the kill so the error callback that the kill may trigger stays
        // silent.
        isCancelOperation = true;
        VTAFfmpegServiceWrapper.get().killTask();
        mSaveButton.setEnabled(true);
    }

    /**
     * Cuts the full selected range length, starting at minProgress inside originPath, into
     * mResultPath. The length is also passed, cast to int, to exeCuteTask, and checkService runs
     * first. Each callback goes to the matching operation hook.
     */
    public void trimSingleVideo(String originPath, long minProgress) {
        long cutTime;
        if (mVideoTrimView != null) {
            cutTime = mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange();
        } else {
            cutTime = mTotalTime;
        }
        boolean logFfmpeg = LogUtil.inCompany;
        String[] command = VideoEditManager.cutVideo(originPath, mResultPath, minProgress, cutTime, false, null);
        VTAFfmpegServiceWrapper.get().checkService();
        VTAFfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(command, FfmpegTaskType.COMMON_TASK), (int) cutTime, new VTAFfmpegServiceWrapper.CutCallback() {
            @Override
            public void progress(int progress) {
                setOperationProgress(progress);
            }

            @Override
            public void doFinish() {
                setOperationFinish();
            }

            @Override
            public void error() {
                setOperationError();
                boolean logFfmpeg = LogUtil.inCompany;
            }
        });
    }

    /**
     * If the output exists, a (n) suffix is added before the extension. For example, clip.mp4
     * becomes clip(1).mp4 and clip(3).mp4 becomes clip(4).mp4, counting up while that name is
     * taken. A name without a dot gets no extension.
     */
    public void modifyResultPath() {
        File result = new File(mResultPath);
        if (result.exists()) {
            int lastPointIndex = mResultPath.lastIndexOf(".");
            String resultNoEx = lastPointIndex == -1 ? mResultPath : mResultPath.substring(0, lastPointIndex);
            String ex = lastPointIndex == -1 ? "" : mResultPath.substring(lastPointIndex);

            String regx = "\\(\\d+\\)$";
            Matcher matcher = Pattern.compile(regx).matcher(resultNoEx);
            int blankNum = 1;
            if (matcher.find()) {
                resultNoEx = resultNoEx.replaceAll(regx, "");
                String temp = matcher.group(0);
                // The match holds only digits, so parsing fails only on overflow; blankNum then
                // stays 1 and the free-name loop still finds an unused number.
                try {
                    if (temp != null) {
                        temp = temp.replace("(", "");
                        temp = temp.replace(")", "");
                        blankNum += Integer.parseInt(temp);
                    }
                } catch (Exception e) {
                }
            }
            File temp = null;
            while (true) {
                temp = new File(resultNoEx + "(" + blankNum + ")" + ex);
                if (temp.exists()) {
                    blankNum++;
                } else {
                    break;
                }
            }
            mResultPath = resultNoEx + "(" + blankNum + ")" + ex;
            LogUtil.info("JohnDoeLog", "新路径 = " + mResultPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001) {
            finish();
        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPlay();
            } else {
                app.thread.CommonUtils.showToastSafe(VTATrimActivity.this, 0, "Need permission");
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        // Marks playback for resumption before pausing, and pausing also stops the refresh loop.
        super.onPause();
        isResume = false;
        resumePlay = true;
        pausePlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGuideDialogShow && !app.util3.AppUtils.needsMediaPermission(this)) {
            finish();
            return;
        }
        // Cleared here because CustomHandler ignores messages while it is true.
        isDestroy = false;
        isResume = true;
        if (resumePlay) {
            resumePlay();
            resumePlay = false;
        }
    }

    @Override
    public void onDestroy() {
        // Set first, so the thumbnail loop and the refresh handler stop before the player is
        // released. The retriever is released by the thumbnail thread itself once it stops.
        isDestroy = true;
        // After the flag, the shared scheduled executor is shut down and the player released, then
        // the ffmpeg service wrapper is stopped and told the activity is gone.
        ExecutorFactory.schedule().shutdown();
        ExecutorFactory.NET_SCHEDULED = null;
        releaseMediaPlayer();
        VTAFfmpegServiceWrapper.get().stopService();
        VTAFfmpegServiceWrapper.get().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onHandleBackPressed() {
        if (isSaveSuccessful) {
            Intent intent = new Intent();
            intent.putExtra("VideoTrimSavePath", mResultPath);
            setResult(RESULT_OK, intent);
        }
        isDestroy = true;
        finish();
        return true;
    }

    //-------------------------播放------------------------
    @Override
    public void onPrepared(MediaPlayer player) {
        isMediaPrepared = true;
        surfaceWidth = mTextureView.getWidth();
        surfaceHeight = mTextureView.getHeight();
        resetVideoSize();
        startPlay();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (mVideoTrimView != null) {
            if (mVideoTrimView.isTouchMode()) {
                return;
            }
            if (mVideoTrimView.getCurProgress() == mVideoTrimView.getMaxRange() || mCurrentPlayIndex >= CommonUtils.sizeOf(mOriginalPathList) - 1) {
                mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
                ivPlayer.setImageResource(R.drawable.vt_vector_play);
                mSeekToFlag = FLAG_RESET;
                seekTo(mVideoTrimView.getMinRange());
                mVideoTrimView.updateProgress(mVideoTrimView.getMinRange());
            } else {
                // Durations [5000, 8000] at file 0 with offset 0 give setDataSource(1, 5000); the
                // new player starts from its beginning once prepared.
                setDataSource(mCurrentPlayIndex + 1, mPlayTotalTime + mDurationList.get(mCurrentPlayIndex));
            }
        } else {
            mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
            ivPlayer.setImageResource(R.drawable.vt_vector_play);
        }
    }

    /**
     * Moves the trim view or seek bar with playback every 40 ms. On the trim view, reaching the
     * right handle rewinds paused to the left handle instead of polling on.
     */
    public static class CustomHandler extends Handler {
        protected final WeakReference<VTATrimActivity> activity;

        public CustomHandler(VTATrimActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VTATrimActivity trimActivity = activity.get();
            if (trimActivity == null || trimActivity.isDestroy) {
                return;
            }
            if (trimActivity.mMediaPlayer != null) {
                // The combined time: offset 5000 plus player position 1200 is 6200.
                long curPosition = trimActivity.mPlayTotalTime + trimActivity.mMediaPlayer.getCurrentPosition();
                VideoTrimView trimView = trimActivity.mVideoTrimView;
                if (trimView != null) {
                    trimView.updateProgress(curPosition);
                    if (trimView.getCurProgress() < trimView.getMaxRange()) {
                        sendEmptyMessageDelayed(MESSAGE_REFRESH_PROGRESS, 40);
                    } else {
                        trimActivity.mSeekToFlag = FLAG_RESET;
                        // The cast to int truncates the range value before seeking.
                        long minProgress = (int) trimView.getMinRange();
                        trimActivity.seekTo(minProgress);
                        trimView.updateProgress(minProgress - trimActivity.mPlayTotalTime);
                    }
                } else {
                    VTCustomSeekbar customSeekbar = trimActivity.mCustomSeekbar;
                    if (customSeekbar != null) {
                        customSeekbar.updateProgress(curPosition);
                        sendEmptyMessageDelayed(MESSAGE_REFRESH_PROGRESS, 40);
                    }
                }

            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        isVideoSizeMeasured = true;
        if (width > 0 && height > 0) {
            resetXY = FfmpegUtil.resetVideoXY(FfmpegUtil.getDisplayXY(this), width, height);
            resetVideoSize();
        }
    }

    /**
     * Fits the video into the surface box without distortion using integer maths. A 1080x1920 box
     * with resetXY [1920, 1080] has ratio 1.78 > 0.56, so it becomes 1080 wide and 1080*1080/1920
     * = 607 high. Nothing changes until both sizes are known.
     */
    public void resetVideoSize() {
        if (surfaceWidth > 0 && surfaceHeight > 0 && resetXY != null && resetXY[0] > 0 && resetXY[1] > 0) {
            ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
            float currentRatio = (float) resetXY[0] / resetXY[1];
            float standardRatio = (float) surfaceWidth / surfaceHeight;
            if (currentRatio > standardRatio) {
                layoutParams.width = surfaceWidth;
                layoutParams.height = surfaceWidth * resetXY[1] / resetXY[0];
            } else {
                layoutParams.width = resetXY[0] * surfaceHeight / resetXY[1];
                layoutParams.height = surfaceHeight;
            }
            mTextureView.requestLayout();
        }
    }

    /**
     * Runs only once both size and preparation are known, then applies the parked seek mode.
     * Exceptions from the player are swallowed, and the refresh message is sent whether or not
     * playback started.
     */
    public void startPlay() {
        if (isVideoSizeMeasured && isMediaPrepared) {
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                    switch (mSeekToFlag) {
                        case FLAG_SEEK_TO:
                            mMediaPlayer.start();
                            mMediaPlayer.seekTo(mSeekProgress);
                            if (mVideoTrimView != null) {
                                mVideoTrimView.setPlay(true);
                            }
                            ivPlayer.setImageResource(R.drawable.vt_vector_pause);
                            break;
                        case FLAG_RESET:
                            mMediaPlayer.start();
                            // Starting and then pausing leaves the player paused at the parked
                            // position.
                            pausePlay();
                            mMediaPlayer.seekTo(mSeekProgress);
                            mSeekToFlag = FLAG_INVALID;
                            break;
                        case FLAG_INVALID:
                            mMediaPlayer.start();
                            if (mVideoTrimView != null) {
                                mVideoTrimView.setPlay(true);
                            }
                            ivPlayer.setImageResource(R.drawable.vt_vector_pause);
                            break;
                    }
                    mSeekToFlag = FLAG_INVALID;
                }
            } catch (Exception e) {
            }
        }
        mSeekHandler.sendEmptyMessage(MESSAGE_REFRESH_PROGRESS);
    }

    /**
     * Messages are removed first so that no refresh runs after the pause.
     */
    public void pausePlay() {
        mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mVideoTrimView != null) {
            mVideoTrimView.setPlay(false);
        }
        ivPlayer.setImageResource(R.drawable.vt_vector_play);
    }

    /**
     * Does nothing before preparation or while already playing; otherwise it also restarts the
     * refresh loop.
     */
    public void resumePlay() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && isMediaPrepared) {
            mMediaPlayer.start();
            if (mVideoTrimView != null) {
                mVideoTrimView.setPlay(true);
            }
            ivPlayer.setImageResource(R.drawable.vt_vector_pause);
            mSeekHandler.sendEmptyMessage(MESSAGE_REFRESH_PROGRESS);
        }
    }

    public void playPause() {
        // With no player this takes the pause branch, which just resets the UI.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            resumePlay();
        } else {
            pausePlay();
        }
    }

    /**
     * Finds the file that holds the combined time, switching players if needed. For durations
     * [5000, 8000], 6500 lands in file 1 at offset 5000 and seeks to 1500. Times past the end go
     * to the last file, and an empty duration list does nothing. An unprepared player parks the
     * position in mSeekProgress instead.
     */
    public void seekTo(long timeInMillis) {
        int size = CommonUtils.sizeOf(mDurationList);
        long total = 0;
        for (int i = 0; i < size; i++) {
            total += mDurationList.get(i);
            if (total > timeInMillis || i == size - 1) {
                setDataSource(i, total - mDurationList.get(i));
                if (mMediaPlayer != null) {
                    if (isMediaPrepared) {
                        if (mSeekToFlag == FLAG_RESET) {
                            pausePlay();
                        }
                        mSeekToFlag = FLAG_INVALID;
                        mMediaPlayer.seekTo((int) (timeInMillis - mPlayTotalTime));
                    } else {
                        mSeekProgress = (int) (timeInMillis - mPlayTotalTime);
                    }
                }
                return;
            }
        }
    }

    public void setDataSource(int playIndex, long timeInMillis) {
        // Asking for the file already loaded keeps the current player and its position. An index
        // out of range is ignored. Otherwise the old player is released and the new one prepares
        // asynchronously, reporting through onPrepared.
        try {
            if (mMediaPlayer != null && mCurrentPlayIndex == playIndex) {
                return;
            }
            if (playIndex < 0 || playIndex >= CommonUtils.sizeOf(mOriginalPathList)) {
                return;
            }
            releaseMediaPlayer();
            mCurrentPlayIndex = playIndex;
            mPlayTotalTime = timeInMillis;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mOriginalPathList.get(mCurrentPlayIndex));
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure with a restricted path, the flag lets onResume finish the activity later.
            if (MusicLoader.isRestrictedPath(mOriginalPathList.get(mCurrentPlayIndex))) {
                com.bumptech.glide.e_2.q0(this);
                isGuideDialogShow = true;
            }
            e.printStackTrace();
        }
    }

    /**
     * Listeners are cleared before reset so that the discarded player sends no callbacks.
     * isMediaPrepared is cleared so that seekTo parks positions for the next player.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isMediaPrepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Playback begins only here: file 0 at offset 0 is loaded once the texture exists.
        mSurface = new Surface(surface);
        setDataSource(0, 0);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
