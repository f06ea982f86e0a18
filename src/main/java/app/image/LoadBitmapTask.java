/*
 * Background step that decodes a thumbnail JPEG from disk, stores it in the owning loader's memory
 * cache under its key and reports it to the callback. If the file cannot be decoded, it hands the
 * item back to the loader's full load path.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.prisario.base.activity.ActionRunnable;

import java.io.File;

import app.schedule.AppHelper;

public final class LoadBitmapTask implements Runnable {
    public final File file;
    public final String key;
    public final ImageCallback callback;
    public final ThemeItem item;

    public LoadBitmapTask(ImageLoader loader, File file, String key, ImageCallback callback, ThemeItem item) {
        this.owner = loader;
        this.file = file;
        this.key = key;
        this.callback = callback;
        this.item = item;
    }

    /**
     * Runs on an IO executor thread, so the callback is invoked off the main thread. Caching
     * before the callback lets a later loadInto for the same path hit memory.
     */
    @Override
    public final void run() {
        ImageLoader loader = this.owner;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bmp != null) {
            ((LruCache) loader.lock).put(this.key, bmp);
            this.callback.onBitmapLoaded(this.item, bmp);
        } else {
            // 磁盘缓存无法解码时重新加载
            AppHelper.getIoExecutor().execute(new ActionRunnable(loader, 3, this.item, this.callback));
        }
    }

    public final ImageLoader owner;
}
