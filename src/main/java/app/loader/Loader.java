package app.loader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Builds a loader; the registry hands out the loaders it may delegate to.
 */
public interface Loader {
    ModelLoader createFetcher(MultiModelLoaderFactory registry);
}
