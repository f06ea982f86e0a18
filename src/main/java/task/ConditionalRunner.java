package task;

/**
 * Work that should run once its owner is ready. A type 15 session handler (l_2) asks isReady()
 * once a second for a given number of attempts and then hands the task to execute().
 */
public interface ConditionalRunner {
    boolean isReady();

    void execute(Runnable task);
}
