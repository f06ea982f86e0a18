package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' AdSize (com.google.android.gms.ads.AdSize): the size of a
 * banner in dp. The anchored adaptive sizes follow the SDK's documented rule: the given width,
 * and a height of 15% of the screen height kept between 50 and 90 dp.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(screenHeight * 0.15f))));
    }

    public static AdSize getLargeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
