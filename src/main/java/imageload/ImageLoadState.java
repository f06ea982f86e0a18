package imageload;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * State of one load from the image's source: the request now running, the key it was started
 * for, the listener to tell, and data kept back until it has been written to the disk cache.
 */
public final class ImageLoadState {
    public final Helper helper;
    public final LoadListener callback;
    public volatile ModelLoader.LoadData<?> loadData;
    public Key originalKey;
    public Object dataToCache;

    public ImageLoadState(Helper helper, LoadListener callback) {
        this.helper = helper;
        this.callback = callback;
    }

    /**
     * The options of the load that decide what may be cached.
     */
    public static final class Helper {
        public final DiskCacheStrategy diskCacheStrategy;

        public Helper(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
        }
    }
}
