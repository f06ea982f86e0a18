package com.prisario.hdplayer.gui.safe;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads the thumbnail of a safe box video off the main thread, keeps it in the row's slot of the
 * cache and shows it in the row's image while the row still shows that video.
 */
public class ThumbnailLoadTask extends AsyncTask<Integer, Void, Bitmap> {
    private final ImageView imageView;
    private final String uri;
    private final int position;
    private final List<Bitmap> cache;

    public ThumbnailLoadTask(ImageView imageView, String uri, int position, List<Bitmap> cache) {
        this.imageView = imageView;
        this.uri = uri;
        this.position = position;
        this.cache = cache;
        imageView.setTag(uri);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        String path = Uri.parse(uri).getPath();
        if (path == null) {
            return null;
        }
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (position < cache.size()) {
            cache.set(position, bitmap);
        }
        // A recycled row shows another video by now: its image is left alone.
        if (uri.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
