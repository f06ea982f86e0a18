package app.task;

/**
 * The listener a GiftCache keeps for its changes.
 */
public interface GiftCallback {
}
