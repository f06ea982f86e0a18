package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

/**
 * Shares a song or video file with another app (the "share" entry of the media menus).
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Sends the item's file (its title is the path) through the system chooser; from Nougat on the
     * file goes out as a content Uri of the app's file provider.
     */
    public static void shareMediaItem(Activity activity, MediaItem item) {
        File file = new File(item.title);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(item.isVideo() ? "video/*" : "audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)));
    }
}
