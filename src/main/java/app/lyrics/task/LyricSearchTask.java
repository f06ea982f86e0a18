/*
 * Runs one lyric lookup and hands the outcome to LyricLoader. Mode 0 tries six local sources in
 * order when there is no stored lyric path, keeping the first success or else the best failure; a
 * stored path is loaded directly. Any other mode reads the song's stored setting and searches
 * online only when that setting is stale. The online search tries a song search with a shared time
 * budget first and then a web results page. Successful online text is saved as an .lrc file, and
 * some failures store a NONE marker.
 */
package app.lyrics.task;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.work.p_2;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.media.db.MediaDbManager;
import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import app.lyric3.LyricRequest;
import app.media.tasks.PlaylistUpdateTask;
import app.media4.LockAttemptTracker;
import audio.effect.AppContext;
import netease.NetEaseSong;
import tls.PackagePrefixSocketProvider;
import app.schedule.AppHelper;
import app.ui.misc.MusicLoader;
import app.ui.misc.StoragePaths;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util4.CommonUtils;
import player.lyric.LyricText;

/**
 * Mode 0 searches local sources, any other mode looks the lyric up online.
 */
public final class LyricSearchTask extends LyricTask implements Runnable {

    public final int mode;
    public final LyricRequest request;

    public LyricSearchTask(LyricRequest request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final void run() {
        // run and load both switch on mode, so the delivery path always matches the kind of search
        // that made the result.
        switch (mode) {
            case 0: {
                LyricText result = load();
                LyricLoader.getInstance().deliverLocal(request, result);
                return;
            }
            default: {
                LyricText result = load();
                LyricLoader.getInstance().deliverRemote(request, result);
                return;
            }
        }
    }

    @Override
    public final LyricText load() {
        switch (mode) {
            case 0: {
                LyricText result = null;
                // Both a null path and a stored NONE marker mean there is no known lyric file, so
                // the sources are searched.
                if (request.lyricPath == null || request.lyricPath.startsWith("NONE")) {
                    // The LinkedHashSet keeps the order and drops equal tasks. If musicTitle
                    // equals the name getFileName returns, the two Lyrics-folder paths are the
                    // same and only one is tried.
                    Set tasks = new LinkedHashSet();
                    tasks.add(new EmbeddedLyricTask(request.musicId, request.musicPath));
                    // The order is: embedded tag, Lyrics folder by title, Lyrics folder by file
                    // name, the song's folder by title, the song's folder by file name, then the
                    // media store by file name.
                    tasks.add(new UrlLyricTask(MusicLoader.getSubDir(StoragePaths.lyricsDir, "Lyrics") + request.musicTitle + ".lrc"));
                    String nameNoExt = FileUtils.getFileName(request.musicPath, false);
                    tasks.add(new UrlLyricTask(MusicLoader.getSubDir(StoragePaths.lyricsDir, "Lyrics") + nameNoExt + ".lrc"));
                    String parent = new File(request.musicPath).getParent() + "/";
                    tasks.add(new UrlLyricTask(parent + request.musicTitle + ".lrc"));
                    tasks.add(new UrlLyricTask(parent + nameNoExt + ".lrc"));
                    tasks.add(new MediaStoreLyricTask(nameNoExt));
                    for (Object t : tasks) {
                        LyricTask task = (LyricTask) t;
                        LyricText text = task.load();
                        // The first state 0 result ends the loop. Otherwise the highest state is
                        // kept, and on a tie the earlier one stays; for example, states 3 then 4
                        // give 4. Since the set is never empty, result is never null.
                        if (!(text.state != 0)) {
                            result = text;
                            break;
                        }
                        if (result == null || result.state < text.state) {
                            result = text;
                        }
                    }
                    return result;
                }
                return AppHelper.createBillingWork(request.lyricPath);
            }
            default: {
                int musicId = request.musicId;
                // Reads the song's stored lyric setting from the media database inside a
                // transaction.
                Object setting = MediaDbManager.getInstance().runInTransaction(new LockAttemptTracker(musicId, 3)).target;
                LyricText result;
                // When the stored setting is not stale, no network request is made and state 3 is
                // returned. A null lrc (never looked up) counts as stale, as in LyricLoader.
                if (!LyricRequest.isLyricStale((String) setting)) {
                    result = AppHelper.createResultWork(3);
                } else {
                    // The start time sets the 5 second budget that the search and the detail
                    // lookups share.
                    long start = SystemClock.elapsedRealtime();
                    AppContext response = new AppContext(11);
                    String title = request.musicTitle;
                    String artist = request.musicArtist;
                    AppContext search = com.bumptech.glide.d_2.v(title, artist, 5000L, true);
                    response.index = search.index;
                    // The first candidate whose detail call returns status 200 with non-empty text
                    // wins. If the search used 1200 ms, the first detail call gets 3800 ms.
                    if (CommonUtils.sizeOf((Collection) search.payload) != 0) {
                        Iterator iterator = ((List) search.payload).iterator();
                        while (iterator.hasNext()) {
                            // every song lookup shares the remaining part of the 5 second budget
                            AppContext detail = com.bumptech.glide.d_2.u((NetEaseSong) iterator.next(),
                                    5000L - (SystemClock.elapsedRealtime() - start));
                            if (detail.index == 200 && !TextUtils.isEmpty((CharSequence) detail.payload)) {
                                response.index = detail.index;
                                response.payload = detail.payload;
                                break;
                            }
                        }
                    }
                    // Falls back to a web results page only when the song lookups gave no text.
                    // The fresh response drops their status.
                    if (TextUtils.isEmpty((CharSequence) response.payload)) {
                        response = new AppContext(11);
                        try {
                            Connection connection = CommonUtils.connect("https://www.google.com/search?q=lyrics "
                                    + URLEncoder.encode(title, "UTF-8") + " " + URLEncoder.encode(artist, "UTF-8"));
                            // The page fetch gets its own 8 second timeout, apart from the 5
                            // second budget.
                            connection.timeout(8000);
                            Document document = connection.get();
                            // Status 200 is set only after the page loads; if the fetch throws,
                            // the status stays as it was built.
                            response.index = 200;
                            Evaluator filter = new Evaluator.AttributeWithValue("jsname", "YS01Ge");
                            Elements elements = Collector.collect(filter, document);
                            // Text is taken only when more than five elements match, joined one
                            // per line. Six elements give six lines, while five give nothing.
                            if (elements.size() > 5) {
                                StringBuilder builder = new StringBuilder();
                                int size = elements.size();
                                for (int i = 0; i < size; i++) {
                                    builder.append(elements.get(i).text());
                                    if (i < size - 1) {
                                        builder.append("\n");
                                    }
                                }
                                response.payload = builder.toString();
                            }
                        } catch (Exception e) {
                            // a failed page lookup is handled as an empty result below
                        }
                    }
                    if (TextUtils.isEmpty((CharSequence) response.payload)) {
                        // An empty result is state 2 when there is no network and state 3
                        // otherwise.
                        if (!AppUtils.isNetworkConnected(ActivityLifecycleTracker.getInstance().getApplication())) {
                            result = AppHelper.createResultWork(2);
                        } else {
                            result = AppHelper.createResultWork(3);
                        }
                    } else {
                        String body = (String) response.payload;
                        PackagePrefixSocketProvider source = new PackagePrefixSocketProvider(body);
                        result = new LyricText(source);
                        PlaylistUpdateTask plain = p_2.parseLyrics(source);
                        result.addLines(plain.playlistId, plain.items);
                    }
                    int state = result.state;
                    if (state != 0 && state != 5) {
                        int code = response.index;
                        // Only status 200 or -3 stores the marker, so other failures are retried
                        // on the next request. The marker starts with NONE, so mode 0 still runs
                        // its local search.
                        if (code == 200 || code == -3) {
                            // remember the failed lookup so it is not retried right away
                            String marker = "NONE" + System.currentTimeMillis();
                            com.bumptech.glide.e_2.y0(request.musicId, marker);
                        }
                    } else {
                        // Written to the Lyrics folder under the song's file name, which is the
                        // path that the third task in mode 0 checks.
                        String path = MusicLoader.getSubDir(StoragePaths.lyricsDir, "Lyrics")
                                + FileUtils.getFileName(request.musicPath, false) + ".lrc";
                        FileUtils.createFile(path, true);
                        String body = (String) response.payload;
                        CommonUtils.writeStringToFile(new File(path), body);
                    }
                }
                return result;
            }
        }
    }
}
