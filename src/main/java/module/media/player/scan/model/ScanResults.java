package module.media.player.scan.model;

/**
 * What a finished library scan reports to the scan screen.
 */
public final class ScanResults {
    private ScanResults() {
    }

    /**
     * The counts shown when a scan ends: songs found, songs added and songs left out or removed.
     */
    public static final class Counts {
        public final int resultCount;
        public final int resultCount1;
        public final int resultCount2;

        public Counts(int resultCount, int resultCount1, int resultCount2) {
            this.resultCount = resultCount;
            this.resultCount1 = resultCount1;
            this.resultCount2 = resultCount2;
        }
    }
}
