package app.model;

/**
 * Custom event telling lyric views which saved lyric settings changed and must be applied again.
 */
public final class LyricSettingsEvent {
    public final boolean updateTextSize;
    public final boolean updateTextColor;
    public final boolean updateAutoScroll;
    public final boolean updateAlign;
    public final boolean updateStyle;

    public LyricSettingsEvent(boolean updateTextSize, boolean updateTextColor, boolean updateAutoScroll,
                              boolean updateAlign, boolean updateStyle) {
        this.updateTextSize = updateTextSize;
        this.updateTextColor = updateTextColor;
        this.updateAutoScroll = updateAutoScroll;
        this.updateAlign = updateAlign;
        this.updateStyle = updateStyle;
    }
}
