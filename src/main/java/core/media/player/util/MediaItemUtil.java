package core.media.player.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * Helpers about media items and the intents that carry them.
 */
public class MediaItemUtil {

    /**
     * True for an ACTION_VIEW intent whose data is an audio or a video file. The MIME type is
     * taken from the intent, or from the file extension when the intent names none.
     */
    public static boolean isMediaIntent(Intent intent) {
        String type = getMimeType(intent);
        return type != null && (type.startsWith("audio/") || type.startsWith("video/"));
    }

    /**
     * The MIME type of the data of an ACTION_VIEW intent, or null when the intent is of another
     * kind or the type is unknown.
     */
    public static String getMimeType(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) {
            return null;
        }
        String type = intent.getType();
        if (type == null || "*/*".equals(type)) {
            Uri uri = intent.getData();
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null && !extension.isEmpty()) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type;
    }
}
