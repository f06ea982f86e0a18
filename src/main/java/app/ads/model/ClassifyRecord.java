/*
 * Plain holder for a classify string with its main and extra counts.
 */
package app.ads.model;

public final class ClassifyRecord {
    public String classify;
    public int mainCount;
    public int extraCount;
}
