/*
 * Finds the album id for an audio track and decodes that album's cover image. It returns null when
 * cancelled, when no album is found, or on any error. The request uri is used as the id when it
 * parses as an integer; otherwise it is looked up as a file path in the device's audio media
 * table.
 */
package image;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

import app.util2.AppUtils;
import app.util2.ThreadSafeFlag;
import request.LoadRequest;

/**
 * Loads album art for an audio track, given its album id or its file path.
 */
public final class AlbumArtLoader extends BitmapLoader {

    /**
     * Base content uri for album covers. The album id is appended as a path segment, so id 42
     * becomes .../albumart/42.
     */
    public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    @Override
    public final Bitmap load(Application app, LoadRequest request, ThreadSafeFlag cancel) {
        if (cancel.isSet()) {
            return null;
        }

        int albumId;
        try {
            albumId = Integer.parseInt(request.uri);
        } catch (Exception e1) {
            // not a numeric album id: look the album up by file path
            ContentResolver resolver = app.getContentResolver();
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.DATA + "=?",
                    new String[]{request.uri}, null);
            // Stays 0 when the cursor is null or no row matches the path, and the check below
            // turns that into a null result.
            albumId = 0;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    albumId = cursor.getInt(0);
                }
                AppUtils.closeCursorAndDatabase(cursor, null);
            }
        }

        // Rejects the not-found value 0 and any zero or negative id parsed from the uri.
        if (albumId < 1) {
            return null;
        }

        AssetFileDescriptor afd = null;
        try {
            Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
            afd = app.getContentResolver().openAssetFileDescriptor(uri, "r");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only reads the image size, so configureOptions can pick a sample
            // size before the full decode reads the same descriptor again.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, opts);
            configureOptions(opts, request);
            if (!cancel.isSet()) {
                return BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, opts);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }
}
