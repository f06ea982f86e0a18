package app.gift.model;

import java.util.ArrayList;

import app.ads.state.ClassifyInterval;

/**
 * The gift server's version file: the version of the current gift list, how often the list is
 * checked (interval, subInterval in ms), the click and dialog limits, and the ad intervals per
 * classify.
 */
public final class GiftVersionInfo {
    public String version;
    public long interval = 518400000L;
    public long subInterval = 36000000L;
    public int maxClickCount = -1;
    public int dialogIntervalCount = -1;
    public final ArrayList<ClassifyInterval> classifyIntervals = new ArrayList<>();

    @Override
    public String toString() {
        return "GiftVersionInfo{version='" + version + "', interval=" + interval + ", subInterval=" + subInterval
                + ", maxClickCount=" + maxClickCount + ", dialogIntervalCount=" + dialogIntervalCount
                + ", classifyIntervals=" + classifyIntervals + '}';
    }
}
