package model;

/**
 * Builds a model loader; the registry hands out the loaders it may delegate to.
 */
public interface LoaderFactory {
    Resource createSession(LoaderRegistry data);
}
