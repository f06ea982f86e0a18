/*
 * Adapts a LyricFile to LabeledItem, exposing its path as the name, the given title as the label
 * and an empty subtitle.
 */
package media.browse;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.LyricFile;

import app.ui2.LabeledItem;

public final class LyricFileDescriptor implements LabeledItem {


    public final LyricFile file;
    public final String title;

    public LyricFileDescriptor(LyricFile file, String str) {
        this.file = file;
        this.title = str;
    }

    @Override
    public final String getName() {
        return this.file.path;
    }

    @Override
    public final String getLabel() {
        return this.title;
    }

    @Override
    public final Uri getUri() {
        long j = this.file.id;
        // An id of 0 yields null; any other id is appended to the external files collection Uri.
        if (j != 0) {
            return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), j);
        }
        return null;
    }

    @Override
    public final String getSubtitle() {
        return "";
    }
}
