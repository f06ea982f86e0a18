/*
 * Accepts .lrc file names that contain the title keyword or, failing that, the artist keyword.
 * Only the name is lowercased, so keywords are matched exactly as given against the lowercased
 * name.
 */
package app.lyric3;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class LyricFileFilter implements FilenameFilter {
    public final String titleKeyword;
    public final String artistKeyword;

    public LyricFileFilter(String title, String artist) {
        this.titleKeyword = title;
        this.artistKeyword = artist;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Null or empty names and non-.lrc names are rejected, as is every name when both keywords
        // are empty. For example, with title "hello", "My Hello.LRC" becomes "my hello.lrc" and is
        // accepted.
        boolean isSupported = false;
        if (!TextUtils.isEmpty(name)) {
            String lowerName = name.toLowerCase();
            if (lowerName.endsWith(".lrc")) {
                if (!TextUtils.isEmpty(titleKeyword) && lowerName.contains(titleKeyword)) {
                    isSupported = true;
                } else if (!TextUtils.isEmpty(artistKeyword) && lowerName.contains(artistKeyword)) {
                    isSupported = true;
                }
            }
        }
        return isSupported;
    }
}
