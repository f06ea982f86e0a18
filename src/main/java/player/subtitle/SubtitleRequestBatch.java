/*
 * Pairs one SubtitleRequest with a list of subtitles, keeping the given ArrayList itself rather
 * than a copy.
 */
package player.subtitle;

import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

import java.util.ArrayList;

public final class SubtitleRequestBatch {
    public final SubtitleRequest request;
    public final ArrayList subtitles;

    public SubtitleRequestBatch(SubtitleRequest subtitleRequest, ArrayList subtitles) {
        this.request = subtitleRequest;
        this.subtitles = subtitles;
    }
}
