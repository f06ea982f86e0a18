/*
 * Record of a classify string with main and extra counts, a banner string, flags and per-stage
 * counts; toString lists every field.
 */
package app.ads.state;

public final class ClassifyInterval {
    public String classify;
    public int mainCount;
    public int extraCount;
    /**
     * flags and the three stage counts start at -1.
     */
    public int flags = -1;
    public int enterStageCount = -1;
    public int featureStageCount = -1;
    public String banner;
    public int bannerStageCount = -1;

    @Override
    public final String toString() {
        return "ClassifyInterval{classify='" + classify + "', mainCount=" + mainCount + ", extraCount=" + extraCount + ", banner=" + banner + ", flags=" + flags + ", enterStageCount=" + enterStageCount + ", bannerStageCount=" + bannerStageCount + ", featureStageCount=" + featureStageCount + '}';
    }
}
