/*
 * Holds the mutable parts that a Glide setup is assembled from: engine, bitmap and array pools,
 * memory and disk caches, three executors, memory size calculator, connectivity and request
 * manager factories, and listeners. All of these are public fields that are null until a caller
 * assigns them; only the constructor-set fields have values from the start.
 */
package com.bumptech.glide;

import androidx.collection.ArrayMap;

import app.util2.TaggedData;

import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;
import com.bumptech.glide.manager.RequestManagerRetriever;

import delegate.DelegateRegistry;

import java.util.List;

public final class f_2 {
    public Engine c;
    public BitmapPool d;
    public ArrayPool e;
    public MemoryCache j;
    public DiskCache.Factory f;
    public GlideExecutor g;
    public GlideExecutor h;
    public GlideExecutor o;
    public ConnectivityMonitorFactory n;
    public MemorySizeCalculator i;
    public RequestManagerRetriever.RequestManagerFactory k;
    public List p;
    public final ArrayMap a;
    public final TaggedData b;
    public final DelegateRegistry m;
    public int l;

    /**
     * Gives values only to the two maps-like holders, the registry (which is handed this object)
     * and the int l, which starts at 4; every other field must be assigned before use.
     */
    public f_2() {
        this.a = new ArrayMap();
        this.b = new TaggedData(7);
        this.l = 4;
        this.m = new DelegateRegistry(this, 6);
    }
}
