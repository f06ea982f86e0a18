package app.widget;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.BitmapWrapper;

/**
 * Draws a widget for a track once its album art has loaded (or failed to load).
 */
public interface WidgetRenderer {

    void renderWidget(MediaItem musicInfo, BitmapWrapper wrapper);
}
