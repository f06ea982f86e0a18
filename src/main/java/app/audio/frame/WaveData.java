package app.audio.frame;

/**
 * Wave model of the audio editor's SoundWaveView: per-frame heights read from the parsed file
 * (soundFile), the zoom level (level 0 shows one frame per pixel column, each level up halves the
 * width), and the line points drawn for the current view size.
 */
public final class WaveData {
    public FrameParser soundFile;
    /** Zoom level; 0 is the closest. */
    public int level;
    /** Frame heights from 0 to 1, one per frame; filled by loadSamples. */
    public float[] heights = new float[0];
    /** Four floats (x, top, x, bottom) per pixel column of the wave, in content coordinates. */
    public float[] wavePoints = new float[0];
    /** The columns on screen, copied from wavePoints while drawing. */
    public float[] visiblePoints;
    public int viewWidth;
    public int viewHeight;
    /** Height of the time ruler; the wave is drawn between the top and bottom rulers. */
    public float rulerHeight;
    public int paddingLeft;
    public int paddingRight;

    /** Frames per pixel column at the current level. */
    public int getZoomScale() {
        return 1 << level;
    }

    public int getFrameCount() {
        return soundFile == null ? 0 : soundFile.getFrameCount();
    }

    /** Pixel columns of the whole wave at the current level. */
    public int getWaveWidth() {
        int scale = getZoomScale();
        return (getFrameCount() + scale - 1) / scale;
    }

    /** Width of the drawn content (the wave without the paddings). */
    public int getContentWidth() {
        return getWaveWidth();
    }

    public float getDurationMs() {
        return soundFile == null ? 0 : soundFile.getDurationMs();
    }

    /** Milliseconds one pixel column stands for; 1 while there is no wave. */
    public float getMsPerPixel() {
        int width = getContentWidth();
        return width <= 0 ? 1f : getDurationMs() / width;
    }

    /** Zooming out is possible while the wave one level up is still at least as wide as the view. */
    public boolean canLevelUp() {
        int scale = getZoomScale() * 2;
        int nextWidth = (getFrameCount() + scale - 1) / scale;
        return soundFile != null && nextWidth >= viewWidth - paddingLeft - paddingRight;
    }

    /** Rebuilds the points after level changed. */
    public void updateLevel() {
        recalculate();
    }

    /**
     * Reads the frame levels of soundFile and scales them to 0..1 against the loudest frame, each
     * averaged with its neighbours so the wave is less jagged.
     */
    public void loadSamples() {
        int count = getFrameCount();
        int[] levels = soundFile == null ? null : soundFile.getLevels();
        if (count <= 0 || levels == null) {
            heights = new float[0];
            return;
        }
        count = Math.min(count, levels.length);
        float[] smoothed = new float[count];
        float max = 0;
        for (int i = 0; i < count; i++) {
            float sum = levels[i];
            int n = 1;
            if (i > 0) {
                sum += levels[i - 1];
                n++;
            }
            if (i + 1 < count) {
                sum += levels[i + 1];
                n++;
            }
            smoothed[i] = sum / n;
            max = Math.max(max, smoothed[i]);
        }
        for (int i = 0; i < count; i++) {
            smoothed[i] = max > 0 ? smoothed[i] / max : 0;
        }
        heights = smoothed;
    }

    /**
     * Builds one vertical line per pixel column: the loudest frame of the column, centred between
     * the rulers. No points while there is no sound or no size.
     */
    public void recalculate() {
        int width = getWaveWidth();
        float waveHeight = viewHeight - rulerHeight * 2;
        if (soundFile == null || width <= 0 || waveHeight <= 0 || heights.length == 0) {
            wavePoints = new float[0];
            return;
        }
        int scale = getZoomScale();
        float centre = rulerHeight + waveHeight / 2;
        float half = waveHeight / 2;
        float[] points = new float[width * 4];
        for (int column = 0; column < width; column++) {
            float value = 0;
            int end = Math.min(heights.length, (column + 1) * scale);
            for (int frame = column * scale; frame < end; frame++) {
                value = Math.max(value, heights[frame]);
            }
            float x = paddingLeft + column;
            // at least one pixel tall, so silence still shows as a line
            float amplitude = Math.max(0.5f, value * half);
            points[column * 4] = x;
            points[column * 4 + 1] = centre - amplitude;
            points[column * 4 + 2] = x;
            points[column * 4 + 3] = centre + amplitude;
        }
        wavePoints = points;
    }
}
