/*
 * Plain holder of byte counts, a sample time, a total and a speed label, starting at zero and "0
 * Kb/s".
 */
package download;

public final class DownloadStats {
    public long lastBytes = 0;
    public long bytes = 0;
    public long lastSampleTime = 0;
    public long total;
    public String speedText = "0 Kb/s";
}
