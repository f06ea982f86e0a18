/*
 * Holds what is needed to read an asset file and report results to a LoaderCallback on a
 * background Executor. The constructor picks a byte table by the running SDK level.
 * openAssetStream opens the asset through a file descriptor and tells the callback when the
 * failure message mentions compression. submit wraps a code and payload in a kind-0 TaskRunnable,
 * whose run calls callback.onResult on the executor's thread with that code as the entry index.
 */
package app.core;

import android.content.res.AssetManager;
import android.os.Build;

import app.gift5.GiftUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetLoader {
    public final AssetManager assets;
    public final Executor executor;
    public final LoaderCallback callback;
    public final String fileName;
    public final File cacheFile;
    public final byte[] keyBytes;
    public boolean loaded = false;
    // The profile's per-dex entries once read.
    public Object[] entries;
    public byte[] data;

    public AssetLoader(AssetManager assets, Executor executor, LoaderCallback callback, String fileName, File cacheFile) {
        this.assets = assets;
        this.executor = executor;
        this.callback = callback;
        this.fileName = fileName;
        this.cacheFile = cacheFile;

        // pick the byte table that matches the running SDK level, none outside 24..34
        byte[] keyBytes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Levels that share a case share one table, so SDK 29 falls into the 28 to 30 group
            // and gets codeB. SDK 24 and 25 share codeE.
            switch (Build.VERSION.SDK_INT) {
                case 31:
                case 32:
                case 33:
                case 34:
                    keyBytes = GiftUtils.codeA;
                    break;
                case 30:
                case 29:
                case 28:
                    keyBytes = GiftUtils.codeB;
                    break;
                case 27:
                    keyBytes = GiftUtils.codeC;
                    break;
                case 26:
                    keyBytes = GiftUtils.codeD;
                    break;
                case 24:
                case 25:
                    keyBytes = GiftUtils.codeE;
                    break;
            }
        }
        this.keyBytes = keyBytes;
    }

    /**
     * Uses the manager parameter, not the assets field. A missing or compressed asset yields null
     * instead of an exception, so callers must check for null. Any other IOException from
     * createInputStream still propagates. AssetManager.openFd only works for assets stored
     * uncompressed, which is why a compressed asset ends up in this catch.
     */
    public final FileInputStream openAssetStream(AssetManager manager, String fileName) throws IOException {
        FileInputStream stream;
        try {
            stream = manager.openFd(fileName).createInputStream();
        } catch (java.io.FileNotFoundException e) {
            stream = null;
            // report assets that could not be opened because they are compressed
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                callback.onCompressedAsset();
            }
        }
        return stream;
    }

    /**
     * The callback runs later on the executor, not on the caller's thread. For example, submit(3,
     * x) becomes callback.onResult(3, x) through the kind-0 branch of TaskRunnable.run.
     */
    public final void submit(int code, Serializable data) {
        TaskRunnable task = new TaskRunnable(this, code, data, 0);
        executor.execute(task);
    }
}
