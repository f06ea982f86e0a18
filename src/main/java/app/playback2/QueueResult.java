/*
 * Holds the outcome of a queue operation: whether it succeeded and whether the data or the queue
 * changed.
 */
package app.playback2;

public final class QueueResult {
    /**
     * NONE leaves every flag false, so it reports no success; only of() sets succeed to true.
     */
    public static final QueueResult NONE = new QueueResult();
    public boolean succeed;
    public boolean dataChanged;
    public boolean queueChanged;

    public static QueueResult of(boolean dataChanged, boolean queueChanged) {
        QueueResult queueResult = new QueueResult();
        queueResult.succeed = true;
        queueResult.dataChanged = dataChanged;
        queueResult.queueChanged = queueChanged;
        return queueResult;
    }

    @Override
    public final String toString() {
        return "QueueResult{succeed=" + this.succeed + ", dataChanged=" + this.dataChanged + ", queueChanged=" + this.queueChanged + "}";
    }
}
