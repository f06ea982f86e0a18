/*
 * Holds one lyric color preset: two progress values on a 0-100 scale, each divided by 100 to pick
 * a blended palette color, so 46 becomes 0.46 along RennoVioWindow.PRESET_NORMAL_COLORS.
 */
package app.rennovio;

import app.util3.AppUtils;

public final class ColorPreset {
    public final int normalColor;
    public final int highlightColor;
    public final int primaryProgress;
    public final int secondaryProgress;

    public ColorPreset(int progress, int progress2) {
        this.primaryProgress = progress;
        this.secondaryProgress = progress2;
        normalColor = AppUtils.interpolateColor(RennoVioWindow.PRESET_NORMAL_COLORS, progress / 100.0F);
        highlightColor = AppUtils.interpolateColor(RennoVioWindow.PRESET_CURRENT_COLORS, progress2 / 100.0F);
    }
}
