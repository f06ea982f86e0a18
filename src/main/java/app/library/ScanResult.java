/*
 * Holds counters from one scan; toString prints four of them plus a deleteCount fixed at 0,
 * leaving out skipCount and errorCount.
 */
package app.library;

public final class ScanResult {
    public int totalCount;
    public int addCount;
    public int ignoreCount;
    public int updateCount;
    public int skipCount;
    public int errorCount;

    @Override
    public final String toString() {
        return "ScanResult{totalCount=" + totalCount + ", addCount=" + addCount + ", ignoreCount=" + ignoreCount + ", updateCount=" +
                updateCount + ", deleteCount=" + 0 + '}';
    }
}
