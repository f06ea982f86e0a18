/*
 * Shows details of a media item passed under the "video" argument, then fills in codec lines in
 * the background. onCreateView fills the static rows from the item's fields at once. onViewCreated
 * starts a VideoInfoTask on the I/O executor with a two-slot results array. That task reads the
 * file, formats a video line and an audio line through this class's builder and codec-name
 * methods, then shows or hides the stream views. The cancel button is hidden, leaving only OK.
 */
package app.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.schedule.AppHelper;
import app.skin.Theme;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.TimeUtil;
import app.util4.CommonUtils;

public class VideoInfoDialog2 extends BaseDialogFragment implements View.OnClickListener {

    public TextView videoStreamText;
    public TextView videoStreamText2;
    public TextView audioStreamText;
    public TextView audioStreamText2;
    /**
     * In this mode VideoInfoTask does the extraction step; any other mode makes it update the
     * views.
     */
    public static final int MODE_INFO = 0;
    public MediaItem mediaItem;

    /**
     * Stores the item in the fragment arguments, which survive recreation. onCreateView reads it
     * back under the same key.
     */
    public static VideoInfoDialog2 newInstance(MediaItem item) {
        VideoInfoDialog2 videoInfoDialog2 = new VideoInfoDialog2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", item);
        videoInfoDialog2.setArguments(bundle);
        return videoInfoDialog2;
    }

    @Override
    public int getDialogWidth(Configuration configuration) {
        // This flag is true when the configuration is landscape, and landscape falls back to the
        // base width.
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isPad = CommonUtils.isLargeScreen(activity);
        // Other orientations get a fraction of the screen width: 0.6 on large screens and 0.92
        // otherwise. A 1080-pixel phone screen gives (int) 993.6 = 993.
        return !isPortrait ? (int) ((isPad ? 0.6f : 0.92f) * CommonUtils.getScreenWidth(activity)) : super.getDialogWidth(configuration);
    }

    /**
     * Joins codec, optional bitrate in kb/s, resolution and frame rate. For example, (1000, 30,
     * "h264", "1920x1080") gives VIDEO,h264,1000kb/s,1920x1080,30fps, and a bitrate of 0 or -1
     * drops that part.
     */
    public final String buildVideoInfo(int i, int i2, String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append("VIDEO,");
        sb.append(str + ",");
        if (i > 0) {
            sb.append(i + "kb/s,");
        }
        sb.append(str2 + ",");
        sb.append(i2 + "fps");
        return sb.toString();
    }

    /**
     * Here the bitrate arrives in bits per second and is divided by 1000: (128000, 44100, "aac")
     * gives AUDIO,aac,128kb/s,44100Hz. Zero omits the bitrate, while 1 to 999 shows as 0kb/s.
     */
    public final String buildAudioInfo(int i, int i2, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("AUDIO,");
        sb.append(str + ",");
        if (i > 0) {
            sb.append((i / 1000) + "kb/s,");
        }
        sb.append(i2 + "Hz");
        return sb.toString();
    }

    /**
     * Maps a MIME type to a short label, and anything unlisted is shown as aac. A null argument
     * throws, because a String switch needs a value, so callers check for null first.
     */
    public final String audioCodecName(String str) {
        switch (str) {
            case "audio/mpeg":
                return "mpeg";
            case "audio/3gpp":
                return "3gp";
            case "video/3gpp":
                return "h263";
            case "audio/qcelp":
                return "qcelp";
            case "audio/vorbis":
                return "vorbis";
            case "audio/g711-alaw":
            case "audio/g711-mlaw":
                return "g711";
            case "audio/gsm":
                return "gsm";
            case "audio/ac3":
                return "ac3";
            case "audio/eac3":
            case "audio/eac3-joc":
                return "eac3";
            case "audio/flac":
                return "flac";
            case "audio/raw":
                return "raw";
            case "audio/scrambled":
                return "scrambled";
            case "audio/ac4":
                return "ac4";
            case "audio/amr-wb":
                return "amr";
            case "audio/opus":
                return "opus";
            default:
                return "aac";
        }
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        // Only TextViews tagged "dialogView" take the theme's status-bar text color; everything
        // else goes to the base class.
        if (!"dialogView".equals(obj) || !(view instanceof TextView)) {
            return super.interpretTag(theme, obj, view);
        }
        ((TextView) view).setTextColor(theme.getStatusBarTextColor());
        return true;
    }

    /**
     * Unlisted video MIME types fall back to h264.
     */
    public final String videoCodecName(String str) {
        switch (str) {
            case "video/hevc":
                return "h265";
            case "video/mp4v-es":
                return "mpeg4";
            case "video/3gpp":
                return "h263";
            case "video/av01":
                return "av1";
            case "video/mpeg2":
                return "mpeg2";
            case "video/x-vnd.on2.vp9":
                return "vp9";
            case "video/x-vnd.on2.vp8":
                return "vp8";
            default:
                return "h264";
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        mediaItem = arguments.getParcelable("video");
        View inflate = layoutInflater.inflate(R.layout.dialog_video_info, viewGroup, false);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
        TextView tv_video_info_name2 = inflate.findViewById(R.id.tv_video_info_name2);
        TextView tv_video_info_duration2 = inflate.findViewById(R.id.tv_video_info_duration2);
        TextView tv_video_info_size2 = inflate.findViewById(R.id.tv_video_info_size2);
        TextView tv_video_info_resolution2 = inflate.findViewById(R.id.tv_video_info_resolution2);
        TextView tv_video_info_format2 = inflate.findViewById(R.id.tv_video_info_format2);
        TextView tv_video_info_modify2 = inflate.findViewById(R.id.tv_video_info_modify2);
        TextView tv_video_info_path2 = inflate.findViewById(R.id.tv_video_info_path2);
        videoStreamText = inflate.findViewById(R.id.tv_video_info_video_stream);
        videoStreamText2 = inflate.findViewById(R.id.tv_video_info_video_stream_2);
        audioStreamText = inflate.findViewById(R.id.tv_video_info_audio_stream);
        audioStreamText2 = inflate.findViewById(R.id.tv_video_info_audio_stream_2);
        // A blank display name shows the unknown text; otherwise the title with its suffix from
        // AppUtils is shown.
        if (TextUtils.isEmpty(mediaItem.displayName)) {
            tv_video_info_name2.setText(R.string.text_unknown);
        } else {
            tv_video_info_name2.setText(AppUtils.getItemTitleWithSuffix(mediaItem));
        }
        // This row formats bucketId as a duration, and 0 shows unknown.
        int j = mediaItem.bucketId;
        if (j == 0) {
            tv_video_info_duration2.setText(R.string.text_unknown);
        } else {
            tv_video_info_duration2.setText(app.thread.CommonUtils.formatDurationShort(j));
        }
        tv_video_info_size2.setText(app.thread.CommonUtils.formatFileSize(mediaItem.fileSize));
        // This row prints channels x sampleRate and shows unknown only when both are 0.
        if (mediaItem.channels == 0 && mediaItem.sampleRate == 0) {
            tv_video_info_resolution2.setText(R.string.text_unknown);
        } else {
            tv_video_info_resolution2.setText(mediaItem.channels + " x " + mediaItem.sampleRate);
        }
        // The modified time is printed as year-month-day.
        tv_video_info_modify2.setText(TimeUtil.formatDate(mediaItem.modifiedTime, "yyyy-MM-dd"));
        tv_video_info_path2.setText(mediaItem.title);
        MediaItem item = mediaItem;
        // Online items take the extension from path and local ones from title, which is also what
        // the path row shows.
        if (item.online) {
            tv_video_info_format2.setText(FileUtils.getFileExtension(item.path, false));
        } else {
            tv_video_info_format2.setText(FileUtils.getFileExtension(item.title, false));
        }
        return inflate;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Slot 0 receives the video line and slot 1 the audio line; a slot left null hides its
        // pair of views.
        String[] results = new String[2];
        AppHelper.getIoExecutor().execute(new VideoInfoTask(this, results, MODE_INFO));
    }
}
