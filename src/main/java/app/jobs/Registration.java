package app.jobs;

/**
 * A registered completion listener; disposing it removes the listener.
 */
public interface Registration {

    void dispose();
}
