package app.subtitle;

import android.text.TextUtils;

import app.event.EventBus;
import app.media.scan.MediaHelper;
import app.util2.FileUtils;
import app.lyric3.CharsetDetector;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import player.subtitle.MediaItemSource;

import subtitle2.DelimitedCueParser;
import subtitle2.SamiParser;
import subtitle2.SsaParser;
import subtitle2.TimeParser;
import subtitle2.TtmlParser;
import subtitle2.XmlCueParser;

// 字幕加载器
public final class SubtitleLoader implements Runnable {

    /**
     * Maps a lower-case file extension to its parser. Both "ass" and "ssa" use the SSA parser, and
     * "smi" and "sami" both use the SAMI parser.
     */
    public static final HashMap<String, TimeParser> SUBTITLE_DECODERS;
    /**
     * The order of this list sets the order in which sibling files are tried, so an .ass file is
     * found before an .srt file with the same base name.
     */
    public static final ArrayList<String> SUPPORTED_EXTENSIONS;

    static {
        SUBTITLE_DECODERS = new HashMap<>();
        SUBTITLE_DECODERS.put("ass", new SsaParser());
        SUBTITLE_DECODERS.put("srt", new DelimitedCueParser(1));
        SUBTITLE_DECODERS.put("ssa", new SsaParser());
        SUBTITLE_DECODERS.put("vtt", new DelimitedCueParser(3));
        SUBTITLE_DECODERS.put("sbv", new DelimitedCueParser(0));
        SUBTITLE_DECODERS.put("smi", new SamiParser());
        SUBTITLE_DECODERS.put("sami", new SamiParser());
        SUBTITLE_DECODERS.put("dfxp", new TtmlParser(0));
        SUBTITLE_DECODERS.put("stl", new DelimitedCueParser(2));
        SUBTITLE_DECODERS.put("ttml", new TtmlParser(1));
        SUBTITLE_DECODERS.put("xml", new XmlCueParser());

        SUPPORTED_EXTENSIONS = new ArrayList<>();
        SUPPORTED_EXTENSIONS.add("ass");
        SUPPORTED_EXTENSIONS.add("ssa");
        SUPPORTED_EXTENSIONS.add("srt");
        SUPPORTED_EXTENSIONS.add("sbv");
        SUPPORTED_EXTENSIONS.add("dfxp");
        SUPPORTED_EXTENSIONS.add("smi");
        SUPPORTED_EXTENSIONS.add("sami");
        SUPPORTED_EXTENSIONS.add("vtt");
        SUPPORTED_EXTENSIONS.add("stl");
        SUPPORTED_EXTENSIONS.add("ttml");
        SUPPORTED_EXTENSIONS.add("xml");
    }

    public final MediaItem mediaItem;

    public SubtitleLoader(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public final void run() {
        MediaHelper subtitles = null;

        // Taken as the subtitle path when the file exists. Otherwise sibling files are searched
        // next to the media file.
        String lyricPath = mediaItem.lyricPath;

        String title = null;
        String fileExtension = null;

        if (!FileUtils.fileExists(lyricPath)) {
            String mediaTitle = mediaItem.title;

            // 去掉扩展名后的路径
            int dotIndex = mediaTitle.lastIndexOf('.');
            int slashIndex = mediaTitle.lastIndexOf(File.separatorChar);
            // The extension is stripped only when the last dot comes after the last separator,
            // with at least one character between them. For example, "/sdcard/Movies/a.mp4" gives
            // "/sdcard/Movies/a", while "/sdcard/.hidden" and a title with no separator give no
            // base name, so no search happens.
            if (dotIndex != -1 && slashIndex != -1 && dotIndex > slashIndex + 1) {
                title = mediaTitle.substring(0, dotIndex);
            }
        } else {
            // 歌词文件存在时取其扩展名
            fileExtension = FileUtils.getFileExtension(lyricPath, false);
        }

        // 依次查找同名的字幕文件
        if (subtitles == null && title != null) {
            for (String ext : SUPPORTED_EXTENSIONS) {
                String candidate = title + "." + ext;

                // A file that exists but fails to parse does not stop the search; the next
                // extension in the list is tried.
                if (FileUtils.fileExists(candidate)) {
                    lyricPath = candidate;
                    fileExtension = ext;

                    TimeParser parser = SUBTITLE_DECODERS.get(ext.toLowerCase());
                    if (parser != null) {
                        subtitles = parser.parseFile(lyricPath, CharsetDetector.detectCharset(lyricPath));
                    }

                    if (subtitles != null) {
                        break;
                    }
                }
            }
        }

        // 仍未解析成功时按记录的扩展名解析 lyricPath
        if (subtitles == null && !TextUtils.isEmpty(fileExtension)) {
            // This covers a lyricPath that existed at the start. It also covers a found sibling
            // that did not parse, in which case the last candidate's path and extension are used.
            TimeParser parser = SUBTITLE_DECODERS.get(fileExtension.toLowerCase());
            if (parser != null && lyricPath != null) {
                subtitles = parser.parseFile(lyricPath, CharsetDetector.detectCharset(lyricPath));
            }
        }

        // The event is posted even when nothing was parsed, so receivers must accept null
        // subtitles.
        EventBus.getInstance().post(new MediaItemSource(mediaItem, subtitles));
    }
}
