package app.effect2;

/**
 * One page of the visual effect screen (JYEffectActivity): its background picture, the album
 * picture shown in the middle, its name and the color of the effect drawing.
 */
public final class EffectItem {
    public final int thumbRes;
    public final Object imagePath;
    public final String title;
    public final int colorRes;

    public EffectItem(int thumbRes, Object imagePath, String title, int colorRes) {
        this.thumbRes = thumbRes;
        this.imagePath = imagePath;
        this.title = title;
        this.colorRes = colorRes;
    }
}
