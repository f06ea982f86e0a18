package com.prisario.base.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.image.ImageCallback;
import app.image.ImageLoader;
import app.image.ThemeItem;

import java.io.File;

/**
 * Loads a theme picture on the io executor when neither the memory nor the disk cache has it
 * (action 3, the one ImageLoader and LoadBitmapTask post): decodes or downloads it, keeps it in
 * the memory cache and in the disk cache under its key, and reports it to the callback.
 */
public final class ActionRunnable implements Runnable {
    public final ImageLoader loader;
    public final int action;
    public final ThemeItem item;
    public final ImageCallback callback;

    public ActionRunnable(ImageLoader loader, int action, ThemeItem item, ImageCallback callback) {
        this.loader = loader;
        this.action = action;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = loader.loadBitmap(item);
        if (bitmap == null) {
            callback.onLoadFailed();
            return;
        }
        // The same key ImageLoader.loadInto looks up: the hash of the picture path.
        String key = item.path != null ? String.valueOf(item.path.hashCode()) : "";
        ((LruCache) loader.lock).put(key, bitmap);
        ImageLoader.saveBitmap(new File((File) loader.secondary, key + ".jpg"), bitmap);
        callback.onBitmapLoaded(item, bitmap);
    }
}
