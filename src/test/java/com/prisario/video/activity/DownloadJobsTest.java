package com.prisario.video.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.music.StartTest;
import com.prisario.music.activity.video.VideoLibraryJobsTest;
import com.prisario.video.entity.DownloadFile;
import com.prisario.video.service.notification.DownloadNotifyData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.downloads.VideoLinkDialog;
import app.media.db.MediaDbManager;
import app.media.query.TypedQuery;
import app.ui.misc.MusicLoader;
import download.DownloadManager;

/** Links and downloads as a user reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadJobsTest {

    static VideoLinkDialog linkDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoLinkDialog) {
                return (VideoLinkDialog) f;
            }
        }
        return null;
    }

    /** Serves body (with the given status) at /clips/NAME on this machine for each name; a GET waits for gate. */
    static HttpServer serve(int status, byte[] body, CountDownLatch gate, String... names) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String name : names) {
            server.createContext("/clips/" + name, exchange -> {
                try {
                    if ("GET".equals(exchange.getRequestMethod())) {
                        gate.await();
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().add("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        return server;
    }

    /** Starts the program, copies url elsewhere and comes back, checks the link dialog offers it, taps "Download"; returns the downloads screen that opens. */
    static Activity download(String url) throws Exception {
        VideoLibraryJobsTest.prepare();
        MainActivity main = (MainActivity) VideoLibraryJobsTest.openMain();
        assertNull("no link dialog while the clipboard is empty", linkDialog(main));
        return download(main, url);
    }

    /** From the main screen: copies url elsewhere and comes back, checks the link dialog offers it, taps "Download"; returns the downloads screen that opens. */
    static Activity download(MainActivity main, String url) throws Exception {
        StartTest.leaveApp();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        StartTest.settle();
        VideoLinkDialog dialog = linkDialog(main);
        assertNotNull("the link dialog is shown", dialog);
        List<String> shown = StartTest.texts(dialog.getView());
        assertTrue(shown.toString(), shown.contains(url));
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        // The download task is added on the IO executor, which then opens the downloads screen.
        StartTest.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the downloads screen opens", next);
        assertEquals(ActivityDownload.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityDownload.class, next).setup().get();
    }

    /**
     * The app's HTTP client: video links copied while the app was
     * left are offered on return; "Download" fetches each into the download folder, listed on the
     * downloads screen; when both end their rows are finished (state 3) and leave the open
     * downloads screen, the notification says it succeeded and the links leave the active downloads.
     */
    @Test
    public void copiedLinkIsOfferedAndDownloaded() throws Exception {
        byte[] body = new byte[200_000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        // The server holds both files back until both rows are on the open downloads screen.
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer server = serve(200, body, gate, "sea.mp4", "hills.mp4");
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/clips/";
            VideoLibraryJobsTest.prepare();
            MainActivity main = (MainActivity) VideoLibraryJobsTest.openMain();
            download(main, base + "sea.mp4");
            Activity downloads = download(main, base + "hills.mp4");
            StartTest.await(() -> VideoLibraryJobsTest.shown(downloads).containsAll(Arrays.asList("sea", "hills")));
            List<String> shown = VideoLibraryJobsTest.shown(downloads);
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("sea", "hills")));
            gate.countDown();
            for (String name : new String[]{"sea", "hills"}) {
                String url = base + name + ".mp4";
                File saved = new File(MusicLoader.getDownloadDirectory(), name + ".mp4");
                // The file is fetched into a temporary file, renamed to its name when complete.
                StartTest.await(() -> saved.exists() && !DownloadManager.getInstance().activeFiles.containsKey(url));
                assertTrue(saved + " downloaded", saved.exists());
                assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
                assertTrue("the link leaves the active downloads", !DownloadManager.getInstance().activeFiles.containsKey(url));
                DownloadFile row = (DownloadFile) MediaDbManager.getInstance().runInTransaction(new TypedQuery(url, 2)).target;
                assertEquals("the row is finished", 3, row.downloadState);
            }
            StartTest.await(() -> Collections.disjoint(VideoLibraryJobsTest.shown(downloads), Arrays.asList("sea", "hills")));
            shown = VideoLibraryJobsTest.shown(downloads);
            assertTrue("finished rows leave the open downloads screen: " + shown, Collections.disjoint(shown, Arrays.asList("sea", "hills")));
            List<String> notified = new ArrayList<>();
            for (Intent sent; (sent = shadowOf(downloads.getApplication()).getNextStartedService()) != null; ) {
                DownloadNotifyData data = sent.getParcelableExtra("KEY_DATA");
                if ("ACTION_UPDATE_FOREGROUND_NOTIFICATION".equals(sent.getAction())) {
                    notified.add(data.title);
                }
            }
            assertTrue(notified.toString(), notified.contains(downloads.getString(R.string.download_succeed)));
        } finally {
            gate.countDown();
            server.stop(0);
        }
    }

    /** The download's error path: a link the server answers with 404 saves no file, and the downloads screen marks the task failed. */
    @Test
    public void refusedLinkIsMarkedFailed() throws Exception {
        HttpServer server = serve(404, "not here".getBytes(), new CountDownLatch(0), "gone.mp4");
        try {
            Activity downloads = download("http://127.0.0.1:" + server.getAddress().getPort() + "/clips/gone.mp4");
            String failed = downloads.getString(R.string.video_download_state_error);
            StartTest.await(() -> VideoLibraryJobsTest.shown(downloads).contains(failed));
            List<String> shown = VideoLibraryJobsTest.shown(downloads);
            assertTrue(shown.toString(), shown.contains(failed) && shown.contains("gone"));
            assertTrue(!new File(MusicLoader.getDownloadDirectory(), "gone.mp4").exists());
        } finally {
            server.stop(0);
        }
    }
}
