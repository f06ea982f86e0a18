package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.lyric3.LyricFileFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file-kind table that moving, sharing and scanning files rest on, and the lyric file match. */
@RunWith(RobolectricTestRunner.class)
public class MimeTypesTest {

    @Test
    public void kindComesFromTheLastExtensionInAnyCase() {
        assertEquals(2, MimeTypes.getMimeTypeForFile("/sdcard/Movies/Clip.MKV").kind);
        assertEquals("video/x-matroska", MimeTypes.getMimeTypeForFile("/sdcard/Movies/Clip.MKV").mimeType);
        assertEquals(1, MimeTypes.getMimeTypeForFile("song.m4a").kind);
        // the later video entry replaces the audio one for wmv
        assertEquals("video/x-ms-wmv", MimeTypes.getMimeTypeForFile("a.wmv").mimeType);
    }

    @Test
    public void unknownOrMissingExtensionIsOther() {
        // The dot is in a folder name, so the file itself has no extension and gets the default.
        assertEquals(7, MimeTypes.getMimeTypeForFile("/a.b/file").kind);
        assertEquals("*/*", MimeTypes.getMimeTypeForFile("README").mimeType);
    }

    @Test
    public void lyricFileMatchesTitleThenArtist() {
        LyricFileFilter filter = new LyricFileFilter("yesterday", "beatles");
        assertTrue(filter.accept(null, "Yesterday.LRC"));
        // Accepted by the artist alone, though the title is absent from the name.
        assertTrue(filter.accept(null, "the beatles - song.lrc"));
        assertFalse(filter.accept(null, "yesterday.txt"));
        // Empty title and artist accept nothing, not even a .lrc file.
        assertFalse(new LyricFileFilter("", "").accept(null, "any.lrc"));
    }
}
