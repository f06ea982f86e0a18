/*
 * Builds a read-only information dialog for the MediaItem passed under the 'video' argument: name,
 * duration, size, resolution, format, modified date, path, and one line each for the video and
 * audio streams. The stream lines come from probing the file named by mediaItem.title, using
 * MediaMetadataRetriever for the total bit rate and MediaExtractor for per-track formats. They are
 * built by buildVideoInfo and buildAudioInfo, with codec names from videoCodecName and
 * audioCodecName. Probing takes one of two paths depending on AppHelper.isSdkAtLeast(21). An
 * exception during probing only leaves a stream slot empty, and an empty slot hides its rows.
 */
package app.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.io.IOException;

import app.common.AppHelper;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.TimeUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class VideoInfoDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView; every field the dialog displays comes from it.
     */
    public MediaItem mediaItem;

    /**
     * Landscape keeps the superclass width, while portrait uses a fraction of the screen width.
     * For example, a screen 1080 pixels wide gives 993 pixels (0.92) normally or 648 (0.6) on a
     * large screen, with the cast truncating.
     */
    @Override
    public int getDialogWidth(Configuration configuration) {
        boolean land = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean largeScreen = CommonUtils.isLargeScreen(activity);
        if (land) {
            return super.getDialogWidth(configuration);
        } else {
            return (int) (CommonUtils.getScreenWidth(activity) * (largeScreen ? 0.6f : 0.92f));
        }
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // Fills with a fixed color and rounds the corners by 12dp, converted to pixels through the
        // Application from ActivityLifecycleTracker.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xff262626);
        drawable.setCornerRadius(DensityUtils.dipToPixels(ActivityLifecycleTracker.getInstance().getApplication(), 12f));
        return drawable;
    }

    /**
     * Maps an audio MIME type to a short label; any unlisted type, such as AAC itself, falls to
     * the default 'aac'. The argument must be non-null, since a switch on a null String throws
     * NullPointerException, and every caller checks for null first.
     */
    public String audioCodecName(String mimeType) {
        switch (mimeType) {
            case MediaFormat.MIMETYPE_AUDIO_FLAC:
                return "flac";
            case MediaFormat.MIMETYPE_AUDIO_AC3:
                return "ac3";
            case MediaFormat.MIMETYPE_AUDIO_EAC3_JOC:
            case MediaFormat.MIMETYPE_AUDIO_EAC3:
                return "eac3";
            case MediaFormat.MIMETYPE_AUDIO_AC4:
                return "ac4";
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
                return "mpeg";
            case MediaFormat.MIMETYPE_AUDIO_AMR_WB:
                return "amr";
            case MediaFormat.MIMETYPE_AUDIO_VORBIS:
                return "vorbis";
            case MediaFormat.MIMETYPE_AUDIO_OPUS:
                return "opus";
            case MediaFormat.MIMETYPE_AUDIO_G711_MLAW:
            case MediaFormat.MIMETYPE_AUDIO_G711_ALAW:
                return "g711";
            case MediaFormat.MIMETYPE_AUDIO_QCELP:
                return "qcelp";
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return "raw";
            case MediaFormat.MIMETYPE_AUDIO_SCRAMBLED:
                return "scrambled";
            case MediaFormat.MIMETYPE_AUDIO_MSGSM:
                return "gsm";
            case MediaFormat.MIMETYPE_AUDIO_AMR_NB:
                return "3gp";
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return "h263";
            default:
                return "aac";
        }
    }

    /**
     * Same scheme for video: unlisted types, including AVC, become 'h264', and the input must be
     * non-null for the same reason.
     */
    public String videoCodecName(String mimeType) {
        switch (mimeType) {
            case MediaFormat.MIMETYPE_VIDEO_AV1:
                return "av1";
            case MediaFormat.MIMETYPE_VIDEO_MPEG2:
                return "mpeg2";
            case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                return "mpeg4";
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return "h263";
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                return "h265";
            case MediaFormat.MIMETYPE_VIDEO_VP8:
                return "vp8";
            case MediaFormat.MIMETYPE_VIDEO_VP9:
                return "vp9";
            default:
                return "h264";
        }
    }


    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        // Only TextViews tagged 'dialogView' are recolored here; other views and tags fall through
        // to the superclass.
        if ("dialogView".equals(tag) && (view instanceof TextView)) {
            ((TextView) view).setTextColor(0xccffffff);
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must have been given arguments holding a parcelable under 'video', since
        // every later line dereferences mediaItem.
        mediaItem = getArguments().getParcelable("video");
        View view = inflater.inflate(R.layout.dialog_video_info, container, false);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        // The cancel button is hidden, leaving OK, whose listener is this fragment.
        view.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
        TextView tvVideoInfoName2 = view.findViewById(R.id.tv_video_info_name2);
        TextView tvVideoInfoDuration2 = view.findViewById(R.id.tv_video_info_duration2);
        TextView tvVideoInfoSize2 = view.findViewById(R.id.tv_video_info_size2);
        TextView tvVideoInfoResolution2 = view.findViewById(R.id.tv_video_info_resolution2);
        TextView tvVideoInfoFormat2 = view.findViewById(R.id.tv_video_info_format2);
        TextView tvVideoInfoModify2 = view.findViewById(R.id.tv_video_info_modify2);
        TextView tvVideoInfoPath2 = view.findViewById(R.id.tv_video_info_path2);
        TextView tvVideoInfoVideoStream = view.findViewById(R.id.tv_video_info_video_stream);
        TextView tvVideoInfoVideoStream2 = view.findViewById(R.id.tv_video_info_video_stream_2);
        TextView tvVideoInfoAudioStream = view.findViewById(R.id.tv_video_info_audio_stream);
        TextView tvVideoInfoAudioStream2 = view.findViewById(R.id.tv_video_info_audio_stream_2);


        // An empty or null displayName shows the unknown text instead of the title with its
        // suffix.
        if (TextUtils.isEmpty(mediaItem.displayName)) {
            tvVideoInfoName2.setText(R.string.text_unknown);
        } else {
            tvVideoInfoName2.setText(AppUtils.getItemTitleWithSuffix(mediaItem));
        }

        // bucketId is shown as the duration, and zero means unknown.
        if (mediaItem.bucketId == 0) {
            tvVideoInfoDuration2.setText(R.string.text_unknown);
        } else {
            tvVideoInfoDuration2.setText(app.thread.CommonUtils.formatDurationShort(mediaItem.bucketId));
        }

        tvVideoInfoSize2.setText(app.thread.CommonUtils.formatFileSize(mediaItem.fileSize));

        // channels and sampleRate fill the resolution row as 'channels x sampleRate'. It reads
        // unknown only when both are zero, so a single zero still prints, e.g. '0 x 720'.
        if (mediaItem.channels == 0 && mediaItem.sampleRate == 0) {
            tvVideoInfoResolution2.setText(R.string.text_unknown);
        } else {
            tvVideoInfoResolution2.setText(mediaItem.channels + " x " + mediaItem.sampleRate);
        }

        tvVideoInfoModify2.setText(TimeUtil.formatDate(mediaItem.modifiedTime, "yyyy-MM-dd"));
        tvVideoInfoPath2.setText(mediaItem.title);

        // Online items take the extension from path, local ones from title.
        if (mediaItem.online) {
            tvVideoInfoFormat2.setText(FileUtils.getFileExtension(mediaItem.path, false));
        } else {
            tvVideoInfoFormat2.setText(FileUtils.getFileExtension(mediaItem.title, false));
        }

        String[] streamInfo;

        // Both branches fill streamInfo, with index 0 for the video line and index 1 for audio; a
        // slot left null hides its rows below.
        if (AppHelper.isSdkAtLeast(21)) {
            streamInfo = new String[2];
            MediaExtractor mediaExtractor = new MediaExtractor();
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            String totalBitRate;
            int trackCount;
            try {
                // mediaItem.title is the data source for both the retriever and the extractor; the
                // retriever gives the container-wide bit rate as a string, or null when absent.
                metadataRetriever.setDataSource(mediaItem.title);
                totalBitRate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                mediaExtractor.setDataSource(mediaItem.title);
                trackCount = mediaExtractor.getTrackCount();
                // With two or more tracks, only the first two are examined and any tracks beyond
                // index 1 are ignored.
                if (trackCount > 1) {
                    String audioCodec;
                    String videoCodec;
                    int frameRate;
                    int bitRate;
                    int bitrateTotal;
                    String resolution;
                    String firstMimeType = mediaExtractor.getTrackFormat(0).getString(MediaFormat.KEY_MIME);
                    // If track 0 is audio, track 1 is taken as video; otherwise track 0 is video
                    // and track 1 audio. Each is still checked by MIME below, so a pair with no
                    // video track yields no video line.
                    boolean audioFirst = firstMimeType != null && firstMimeType.contains("audio");
                    MediaFormat videoMediaFormat = mediaExtractor.getTrackFormat(audioFirst ? 1 : 0);
                    MediaFormat audioMediaFormat = mediaExtractor.getTrackFormat(audioFirst ? 0 : 1);
                    String videoMimeType = videoMediaFormat.getString(MediaFormat.KEY_MIME);
                    String audioMimeType = audioMediaFormat.getString(MediaFormat.KEY_MIME);
                    // A missing audio bit rate counts as 0, which subtracts nothing below and
                    // omits the bit rate from the audio line.
                    int audioBitRate = audioMediaFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? audioMediaFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
                    if (videoMimeType != null && (videoMimeType.contains("video"))) {
                        videoCodec = videoCodecName(videoMimeType);
                        frameRate = videoMediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? videoMediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
                        // The video bit rate is the container total minus the audio bit rate, in
                        // kb/s. For example, a total of '1500000' and audio of 128000 give
                        // (1500000 - 128000) / 1000 = 1372. A null total gives 0.
                        bitRate = totalBitRate != null ? (Integer.parseInt(totalBitRate) - audioBitRate) / 1000 : 0;
                        resolution = videoMediaFormat.getInteger(MediaFormat.KEY_WIDTH) + "x" + videoMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        streamInfo[0] = buildVideoInfo(bitRate, frameRate, videoCodec, resolution);
                    }
                    if (audioMimeType != null && (audioMimeType.contains("audio"))) {
                        audioCodec = audioCodecName(audioMimeType);
                        // KEY_SAMPLE_RATE is read without a containsKey check; if getInteger
                        // fails, the catch keeps any slot already filled and leaves this one null.
                        bitrateTotal = audioMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        streamInfo[1] = buildAudioInfo(audioBitRate, bitrateTotal, audioCodec);
                    }
                } else {
                    // Single-track file: track 0 is shown as video or as audio according to its
                    // MIME, and the video line then uses the whole container bit rate.
                    MediaFormat videoMediaFormat = mediaExtractor.getTrackFormat(0);
                    String videoMimeType = videoMediaFormat.getString(MediaFormat.KEY_MIME);
                    if (videoMimeType != null && (videoMimeType.contains("video"))) {
                        String videoCodec = videoCodecName(videoMimeType);
                        int frameRate = videoMediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? videoMediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
                        int bitRate = totalBitRate != null ? Integer.parseInt(totalBitRate) / 1000 : 0;
                        String resolution = videoMediaFormat.getInteger(MediaFormat.KEY_WIDTH) + "x" + videoMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        streamInfo[0] = buildVideoInfo(bitRate, frameRate, videoCodec, resolution);
                    } else if (videoMimeType != null && (videoMimeType.contains("audio"))) {
                        String audioCodec = audioCodecName(videoMimeType);
                        int bitrateTotal = videoMediaFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? videoMediaFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
                        // This value is the sample rate, passed as buildAudioInfo's second
                        // argument; the bit rate from the format is passed raw and divided by 1000
                        // there.
                        int bitrateVideo = videoMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        streamInfo[1] = buildAudioInfo(bitrateTotal, bitrateVideo, audioCodec);
                    }
                }
            } catch (Exception e) {
                // Any probing failure is only printed, and the dialog still opens with whichever
                // slots were filled before it.
                e.printStackTrace();
            } finally {
                // Both native objects are released on every path; an IOException from the
                // retriever's release is rethrown unchecked.
                mediaExtractor.release();

                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

            }
        } else {
            // Older-SDK path: track 0 is taken as video and track 1 as audio, and values are read
            // as strings and then parsed.
            streamInfo = new String[2];
            MediaExtractor mediaExtractor = new MediaExtractor();
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            String totalBitRate;
            int trackCount;
            try {
                metadataRetriever.setDataSource(mediaItem.title);
                totalBitRate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                mediaExtractor.setDataSource(mediaItem.title);
                trackCount = mediaExtractor.getTrackCount();
                MediaFormat videoMediaFormat;
                String videoMimeType;
                String audioMimeType;
                String videoBitRate;
                if (trackCount > 1) {
                    videoMediaFormat = mediaExtractor.getTrackFormat(0);
                    MediaFormat audioMediaFormat = mediaExtractor.getTrackFormat(1);
                    videoMimeType = videoMediaFormat.getString(MediaFormat.KEY_MIME);
                    audioMimeType = audioMediaFormat.getString(MediaFormat.KEY_MIME);
                    // videoBitRate holds track 1's KEY_BIT_RATE string, used below both as the
                    // amount subtracted from the total and as the audio bit rate.
                    videoBitRate = audioMediaFormat.getString(MediaFormat.KEY_BIT_RATE);
                    if (videoMimeType != null && (videoMimeType.contains("video"))) {
                        String videoCodec = videoCodecName(videoMimeType);
                        String frameRateString = videoMediaFormat.getString(MediaFormat.KEY_FRAME_RATE);
                        int frameRate = frameRateString != null ? Integer.parseInt(frameRateString) : 0;
                        // Here a null total makes parseInt throw NumberFormatException, which the
                        // catch absorbs, leaving both slots null.
                        int bitRate = Integer.parseInt(totalBitRate);
                        if (videoBitRate != null) {
                            bitRate = Integer.parseInt(totalBitRate) - Integer.parseInt(videoBitRate);
                        }

                        String resolution = videoMediaFormat.getInteger(MediaFormat.KEY_WIDTH) + "x" + videoMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        // The difference is converted to kb/s only at this call, e.g. 1500000 -
                        // 128000 becomes 1372.
                        streamInfo[0] = buildVideoInfo(bitRate / 1000, frameRate, videoCodec, resolution);
                    }

                    if (audioMimeType != null && (audioMimeType.contains("audio"))) {
                        String audioCodec = audioCodecName(audioMimeType);
                        int sampleRate = audioMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        int bitRate;
                        if (videoBitRate == null) {
                            bitRate = 0;
                        } else {
                            bitRate = Integer.parseInt(videoBitRate);
                        }
                        streamInfo[1] = buildAudioInfo(bitRate, sampleRate, audioCodec);
                    }
                } else {
                    // Single track: handled like the newer branch, with track 0 treated as video
                    // or audio according to its MIME.
                    videoMediaFormat = mediaExtractor.getTrackFormat(0);
                    videoMimeType = videoMediaFormat.getString(MediaFormat.KEY_MIME);
                    if (videoMimeType != null && (videoMimeType.contains("video"))) {
                        String videoCodec = videoCodecName(videoMimeType);
                        // audioMimeType is reused for the frame-rate string and then for the
                        // resolution text.
                        audioMimeType = videoMediaFormat.getString(MediaFormat.KEY_FRAME_RATE);
                        int frameRate = audioMimeType != null ? Integer.parseInt(audioMimeType) : 0;
                        int bitRate = Integer.parseInt(totalBitRate) / 1000;
                        audioMimeType = videoMediaFormat.getInteger(MediaFormat.KEY_WIDTH) + "x" + videoMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        streamInfo[0] = buildVideoInfo(bitRate, frameRate, videoCodec, audioMimeType);
                    } else if (videoMimeType != null && (videoMimeType.contains("audio"))) {
                        String audioCodec = audioCodecName(videoMimeType);
                        videoBitRate = videoMediaFormat.getString(MediaFormat.KEY_BIT_RATE);
                        int bitRate;
                        if (videoBitRate == null) {
                            bitRate = 0;
                        } else {
                            bitRate = Integer.parseInt(videoBitRate);
                        }
                        int bitrateTotal = videoMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        streamInfo[1] = buildAudioInfo(bitRate, bitrateTotal, audioCodec);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                mediaExtractor.release();
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

            }
        }

        // A null slot hides both the label and the value; otherwise only the value text is set.
        String video = streamInfo[0];
        if (video == null) {
            tvVideoInfoVideoStream.setVisibility(View.GONE);
            tvVideoInfoVideoStream2.setVisibility(View.GONE);
        } else {
            tvVideoInfoVideoStream2.setText(video);
        }

        String audio = streamInfo[1];
        if (audio == null) {
            tvVideoInfoAudioStream.setVisibility(View.GONE);
            tvVideoInfoAudioStream2.setVisibility(View.GONE);
        } else {
            tvVideoInfoAudioStream2.setText(audio);
        }

        // Applies the current theme to the whole view tree, with this fragment passed as
        // interpreter, after all rows are filled.
        ThemeManager.getInstance().applyWithInterpreter(view, this);
        return view;
    }

    /**
     * 构建视频流信息
     *
     * @param bitrateVideo bitrate
     */
    public String buildVideoInfo(int bitrateVideo, int frameRate, String videoCodec, String resolution) {
        // The bit rate arrives already in kb/s and is always printed, even when it is 0. For
        // example, codec 'h264', 1372, '1920x1080' and frame rate 30 give
        // 'VIDEO,h264,1372kb/s,1920x1080,30fps'.
        StringBuilder videoInfo = new StringBuilder("VIDEO,");

        videoInfo.append(videoCodec);

        videoInfo.append(",");
        videoInfo.append(bitrateVideo + "kb/s");

        videoInfo.append(",");
        videoInfo.append(resolution);

        // A frame rate of 0, meaning unknown, drops the fps part.
        if (frameRate != 0) {
            videoInfo.append(",");
            videoInfo.append(frameRate + "fps");
        }

        return videoInfo.toString();
    }

    /**
     * 构建音频流信息
     *
     * @param bitrateAudio 音频流比特率
     */
    public String buildAudioInfo(int bitrateAudio, int sampleRate, String audioCodec) {
        // Unlike the video line, the bit rate arrives in bits per second and is divided here. For
        // example, 128000 and 44100 with 'aac' give 'AUDIO,aac,128kb/s,44100Hz'.
        StringBuilder audioInfo = new StringBuilder("AUDIO,");
        audioInfo.append(audioCodec);

        if (bitrateAudio != 0) {
            audioInfo.append(",");
            // Integer division truncates, so 95999 prints as 95kb/s; a bit rate of 0 skips this
            // part entirely.
            audioInfo.append(bitrateAudio / 1000 + "kb/s");
        }

        audioInfo.append(",");
        audioInfo.append(sampleRate + "Hz");

        return audioInfo.toString();
    }


}
