package model;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Builds a model loader; the registry hands out the loaders it may delegate to.
 */
public interface LoaderFactory {
    ModelLoader createSession(MultiModelLoaderFactory data);
}
