/*
 * Shows the result screen after an audio conversion, with the output's duration and size and a
 * thumbnail of the source. It then builds a MediaItem for the output file on the IO executor. The
 * item is kept for play and share even if the preference filters reject it. When neither the
 * duration nor the size filter rejects it, updateId and updateMediaid push new ids to
 * PlaybackController through ValueUpdater callbacks. The screen expects the extras written by
 * open; mFilePath is inherited from ExportSuccessActivity.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.TimeUtils;
import com.prisario.ffmpegtrimlib.util.Utils;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.music.MainActivity;
import com.lb.library.AndroidUtil;

import app.playback.PlaybackController;

import app.playback2.ValueUpdater;

import app.schedule.AppHelper;

import app.skin.Theme;

import app.ui.misc.PreferenceHelper;

import app.util2.FileUtils;

import app.util3.AppUtils;

import app.util4.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public class ActivityConvertSuccess extends ExportSuccessActivity {
    /**
     * Written on the IO thread in bindView and read on the main thread by play and shareMore,
     * hence volatile; it is null until that task runs, so play does nothing before then.
     */
    private volatile MediaItem mediaItem;
    private String mSourcePath;//原始视频路径
    /**
     * Set to false by either the duration or the size filter in bindView, and set back to true in
     * onDestroy.
     */
    private boolean canAddToDataBase = true;//是否可以添加到数据库

    /**
     * The keys used here must match those read in bindView: "sourcePath" for the thumbnail and
     * "FileDuration" for the duration text and the item.
     */
    public static void open(Context context, String sourcePath, String newFilePath, long newFileDuration) {
        Intent intent = new Intent(context, ActivityConvertSuccess.class);
        intent.putExtra("FilePath", newFilePath);
        intent.putExtra("FileDuration", newFileDuration);
        intent.putExtra("sourcePath", sourcePath);
        context.startActivity(intent);
    }

    private void updateId(final MediaItem entity) {
        // Runs only when e_2.N accepts a one-item list; mediaId is then taken from e_2.i0 of the
        // title, which holds the full output path.
        if (e_2.N(CommonUtils.newSingletonList(entity))) {
            entity.mediaId = e_2.i0(entity.title);
            // The updater copies the new mediaId onto the object PlaybackController passes in as
            // from.
            PlaybackController.getInstance().playItem(entity, new ValueUpdater() {
                @Override
                public void update(Object from, Object target) {
                    ((MediaItem) from).mediaId = entity.mediaId;
                }
            });
        }
    }
    private void updateMediaid(final MediaItem entity) {
        // Only onScanCompleted does work; the connect callback is left empty.
        MediaScannerConnection.MediaScannerConnectionClient conn = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
            }
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // A null uri means the scan gave no content entry, so trackNumber is left
                // unchanged.
                if (uri != null) {
                    // parseId reads the trailing numeric segment, so a uri ending in /123 gives
                    // 123, which is then cast to int.
                    long lid = ContentUris.parseId(uri);
                    entity.trackNumber = (int) lid;
                    PlaybackController.getInstance().playItem(entity, new ValueUpdater() {
                        @Override
                        public void update(Object from, Object target) {
                            ((MediaItem) from).trackNumber = entity.trackNumber;
                        }
                    });
                }
            }
        };
        // The title is used as the path to scan, and the MIME type follows isMusic().
        MediaScannerConnection.scanFile(this, new String[]{entity.title}, new String[]{entity.isMusic()?"audio/*": "video/*"}, conn);
    }
    @Override
    public String getFileMimeType() {
        return "audio/*";
    }


    @Override
    public boolean isTranslucentStatusStyle() {
        return true;
    }

    @Override
    public boolean isNavigationBarWhite(Theme theme) {
        return false;
    }

    @Override
    public boolean isUseBlackStatusTextBar(Theme theme) {
        return false;
    }

    @Override
    public void bindView(View controlView, Bundle savedInstanceState) {
        super.bindView(controlView, savedInstanceState);
        mSourcePath = getIntent().getStringExtra("sourcePath");
        long mDuration = getIntent().getLongExtra("FileDuration", 0L);// 结果视频的时长
        // ARGB value: white with alpha 0x26, about 15% opacity.
        findViewById(R.id.rl_video).setBackgroundColor(0x26FFFFFF);

        // Gives text such as the formatted duration followed by the file size in brackets.
        String mVideoInfo = TimeUtils.formatDuration(mDuration) + "(" + Utils.getAutoFileOrFilesSize(mFilePath) + ")";
        TextView videoSize = findViewById(R.id.video_size);
        videoSize.setText(mVideoInfo);

        // Glide.with fails on a destroyed activity, so the thumbnail is only loaded while this
        // screen is alive.
        if (mSourcePath != null && !isDestroyed()) {
            Glide.with(this).load(mSourcePath).override(200, 200).into(mVideoPreview);
        }

        long duration = getIntent().getLongExtra("FileDuration", 0);//视频时长
        // Without an output path no MediaItem is built, so mediaItem stays null.
        if (mFilePath == null) {
            return;
        }
        AppHelper.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {

                MediaItem mediaItem = new MediaItem();
                File file = new File(mFilePath);
                mediaItem.title = mFilePath;
                // The duration is stored in bucketId, truncated to int.
                mediaItem.bucketId = (int) duration;
                mediaItem.mediaType =  0 ;
                mediaItem.displayName = FileUtils.getFileName(mFilePath, false);
                mediaItem.fileSize = file.length();
                mediaItem.modifiedTime = file.lastModified();

                mediaItem.artist = getResources().getString(R.string.text_unknown);
                mediaItem.genre = getResources().getString(R.string.text_unknown);
                String parentFilename = file.getParentFile().getName();
                mediaItem.album = parentFilename;
                // addedTime holds the hash of the parent folder name, not a time.
                mediaItem.addedTime = parentFilename.hashCode();
                // Published before the filters run, so play and share work even for an item kept
                // out of the database.
                ActivityConvertSuccess.this.mediaItem = mediaItem;

                //如果音频时长过短或者文件过小就不添加到数据库
                boolean mOpenFilterDuration = PreferenceHelper.getInstance().isDurationFilterEnabled();
                boolean mOpenFilterSize = PreferenceHelper.getInstance().isSizeFilterEnabled();
                // Example: with the filter on and a minimum of 30000, a duration of 10000 clears
                // the flag.
                if (mOpenFilterDuration && duration < PreferenceHelper.getInstance().getMinDuration()) {
                    canAddToDataBase = false;
                }
                if (mOpenFilterSize && mediaItem.fileSize < PreferenceHelper.getInstance().getMinSize()) {
                    canAddToDataBase = false;
                }

                // Both id updates are skipped if either filter cleared the flag.
                if (canAddToDataBase) {
                    updateId(mediaItem);
                    updateMediaid(mediaItem);
                }

            }
        });
    }

    @Override

    public void goHome() {
        AndroidUtil.start(this, MainActivity.class);
        AndroidUtil.end(this);
    }

    @Override
    public void play() {
        if (mediaItem != null) {
            // The one-item list is passed to insertQueue before the player screen opens, and this
            // screen is then closed.
            ArrayList<MediaItem> list = (ArrayList) CommonUtils.newSingletonList(mediaItem);
            PlaybackController.getInstance().insertQueue(0, 1, list);
            AndroidUtil.start(this, MusicPlayActivity.class);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void shareMore() {
        AppUtils.shareMediaItem(this, mediaItem);
    }

    @Override
    public void onDestroy() {

        canAddToDataBase = true;
        super.onDestroy();
    }
}
