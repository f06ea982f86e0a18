/*
 * Selects shown type-1 media larger than 52428799 bytes, which means 50 MiB or more: 52428800
 * matches and 52428799 does not.
 */
package app.media.query;

public final class LargeVideoQuery extends MediaItemQuery {
    public final long minSize;

    public LargeVideoQuery() {
        this.minSize = 50 * 1024 * 1024 - 1; // 50M
    }

    @Override
    public final String[] A() {
        return new String[0];
    }

    @Override
    public final String K() {
        return "select * from mediatbl"
                + " where type = 1 and show = 1"
                + " and size > " + this.minSize;
    }
}
