package functions;

/**
 * A function of two arguments that a coroutine runs: the receiver and the continuation, or the
 * two values a fold step combines.
 */
public interface SuspendFunction2<P1, P2, R> {

    R invoke(P1 p1, P2 p2);
}
