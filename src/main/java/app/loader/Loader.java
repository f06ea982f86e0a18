package app.loader;

/**
 * Builds a loader; the registry hands out the loaders it may delegate to.
 */
public interface Loader {
    Resource createFetcher(LoaderRegistry registry);
}
