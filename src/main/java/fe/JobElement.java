package fe;

/**
 * A job as it stands in a coroutine context.
 */
public interface JobElement {
}
