package functions;

/**
 * A function of one argument, used to build or transform a value (a lazy initializer, a property
 * getter, an element transform).
 */
public interface InitFunction<P, R> {

    R invoke(P p);
}
