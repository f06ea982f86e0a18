/*
 * Loads privacy-policy HTML on whatever thread runs it. It first tries a copy fetched with
 * cacheKey as the request target, which is kept on external storage for up to a week. It then
 * falls back to that cached file, and then to a bundled asset. Each way out of run that returns
 * normally calls onContentLoaded once. That call trims the HTML to the text of its pre-line span,
 * clears the loading flag and posts the result through MultiTargetHandler as a PlaybackTask.
 */
package app.privacy;

import android.content.Context;
import android.os.Environment;

import androidx.activity.result.HttpGetRequest;
import androidx.work.p_2;

import app.playback3.PlaybackTask;
import com.prisario.privacy.PrivacyCallback;
import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import app.util3.AppUtils;
import app.util4.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class PrivacyLoader implements Runnable {
    public final String assetName;
    public final String cacheKey;
    public PrivacyCallback callback;
    /**
     * Stays true until onContentLoaded runs; it is cleared before the task is posted, so the task
     * already sees it false.
     */
    public boolean loading = true;

    public PrivacyLoader(String assetName, String cacheKey) {
        this.assetName = assetName;
        this.cacheKey = cacheKey;
    }

    public void onContentLoaded(String content) {
        // Keep only the text inside the pre-line span, if present.
        if (content != null) {
            final String contentStart = "<span style=\"white-space:pre-line;\">";
            final String contentEnd = "</span>";
            // With the marker absent, indexOf gives -1 and startIndex becomes 35, one less than
            // the 36-character marker, so the check below fails and the full content is kept;
            // lastIndexOf takes the final closing tag, so nested spans stay inside the extract.
            int startIndex = content.indexOf(contentStart) + contentStart.length();
            int endIndex = content.lastIndexOf(contentEnd);
            if (startIndex >= contentStart.length() && endIndex > startIndex) {
                content = content.substring(startIndex, endIndex);
            }
        }
        loading = false;
        MultiTargetHandler.getInstance().post2(new PlaybackTask(11, this, content));
    }

    @Override
    public void run() {
        // Without an application context neither the cache nor the assets can be reached, so null
        // is delivered at once.
        Context context = ActivityLifecycleTracker.getInstance().getApplication();
        if (context == null) {
            onContentLoaded(null);
            return;
        }
        // A null cacheKey skips both network and cache and goes straight to the bundled asset.
        if (cacheKey != null) {
            File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() +
                    "/Android/data/" + context.getPackageName() + "/cache/");
            // Switches to the app's external cache directory only when the default folder is
            // missing and cannot be created; if that call returns null or throws, the default path
            // is kept.
            if (!(cacheDir.exists()) && !cacheDir.mkdirs()) {
                try {
                    File externalCacheDir = context.getExternalCacheDir();
                    if (externalCacheDir != null) {
                        cacheDir = externalCacheDir;
                    }
                } catch (Exception e) {
                    // keep the default cache directory
                }
            }
            String privacyDir = cacheDir.getAbsolutePath() + "/privacy/";
            // The file name is the decimal hashCode of cacheKey, which may be negative, e.g.
            // "-1234".
            File cacheFile = new File(privacyDir, String.valueOf(cacheKey.hashCode()));
            // A missing file counts as time 0, so the age check below always triggers a download.
            long cacheTime = cacheFile.exists() ? cacheFile.lastModified() : 0L;
            final int oneWeek = 604800000;
            // 604800000 ms is 7 × 24 × 3600 × 1000, one week; a fresher cache skips the network.
            if (System.currentTimeMillis() - cacheTime > oneWeek) {
                File downloadFile = new File(privacyDir, cacheKey.hashCode() + ".download");
                String html = (String) AppUtils.executeHttpRequest(new HttpGetRequest(cacheKey, 15000, 30000, new p_2(0)));
                if (html != null) {
                    // The body goes to a .download file first and replaces the cache only after a
                    // successful write, so a failed write leaves the previous copy in place; the
                    // fetched HTML is delivered even if saving fails.
                    FileUtils.createFile(downloadFile.getAbsolutePath(), true);
                    if (CommonUtils.writeStringToFile(downloadFile, html)) {
                        cacheFile.delete();
                        downloadFile.renameTo(cacheFile);
                    }
                    onContentLoaded(html);
                    return;
                }
            }
            // Reached when the cache is fresh or the download returned null; an empty file is
            // treated as absent.
            if (cacheFile.exists() && cacheFile.length() > 0L) {
                String html = CommonUtils.readFileText(cacheFile);
                if (html != null) {
                    onContentLoaded(html);
                    return;
                }
            }
        }
        String html = null;
        if (assetName != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(assetName);
                html = CommonUtils.readStreamText(inputStream, null);
            } catch (IOException ignored) {
                // fall through with no content
            } finally {
                // Runs even when opening the asset failed, while inputStream is still null.
                CommonUtils.closeQuietly(inputStream);
            }
        }
        onContentLoaded(html);
    }
}
