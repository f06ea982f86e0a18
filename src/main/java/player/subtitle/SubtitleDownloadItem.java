/*
 * Immutable record of a subtitle request, its SubtitleInfo and a file path, all set once in the
 * constructor.
 */
package player.subtitle;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

public final class SubtitleDownloadItem {
    public final SubtitleRequest request;
    public final SubtitleInfo info;
    public final String filePath;

    public SubtitleDownloadItem(SubtitleRequest request, SubtitleInfo info, String filePath) {
        this.request = request;
        this.info = info;
        this.filePath = filePath;
    }
}
