package app.gift2;

/**
 * The texts of one kind of promoted app (music, video, camera ...): its title and the details
 * lines, one of which a gift of that type shows.
 */
public final class GiftCategory {
    public final int titleRes;
    public final int[] detailRes;

    public GiftCategory(int titleRes, int[] detailRes) {
        this.titleRes = titleRes;
        this.detailRes = detailRes;
    }
}
