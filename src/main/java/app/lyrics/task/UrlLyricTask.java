/*
 * Loads a lyric from a fixed path through AppHelper.createBillingWork. Equality by that path lets
 * the LinkedHashSet in LyricSearchTask skip a path that is already queued.
 */
package app.lyrics.task;

import app.schedule.AppHelper;
import player.lyric.LyricText;

public final class UrlLyricTask extends LyricTask {

    public final String url;

    public UrlLyricTask(String url) {
        this.url = url;
    }

    @Override
    public final LyricText load() {
        return AppHelper.createBillingWork(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return url.equals(((UrlLyricTask) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
