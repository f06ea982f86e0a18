/*
 * Shows subtitle text with an optional outline, drawn by a second TextView whose paint strokes
 * glyph edges. Size, gravity, layout params, layout bounds and text are copied onto that outline
 * view. onDraw paints it under this view's own text when strokeWidth is non-zero. showText sets or
 * clears the text and swaps a coloured background in or out, while bind attaches a media item and
 * helper and shows or hides the view by the subtitle preference.
 */
package com.prisario.mediaplayer.subtitle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.hidemedia.DispatchRunnable;

import com.prisario.mediaplayer.entity.MediaItem;

import app.playback.PlaybackController;

import app.subtitle.TextChangeListener;

import app.media.scan.MediaHelper;

import app.ui.misc.PlayerPrefs;

import app.util4.CommonUtils;

public class SubtitleView extends TextView {

    public TextView outlineView;
    public TextPaint outlinePaint;
    public int strokeWidth = 0;
    public int backgroundColor = 0;
    public float backgroundAlpha = 0f;
    public MediaHelper listener;
    public final DispatchRunnable timeUpdater = new DispatchRunnable(this, 19);
    public MediaItem mediaItem;
    public boolean backgroundSet;
    public boolean playing;

    public SubtitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.outlineView = new TextView(context, attributeSet);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.outlinePaint = this.outlineView.getPaint();
        // Stroke style makes the outline view paint only glyph edges; the fill drawn by
        // super.onDraw then covers the inside.
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlineView.setGravity(getGravity());
    }

    public void bind(MediaItem mediaItem, MediaHelper mediaHelper) {
        // Takes effect only when both the new and the bound item are non-null and share lyricPath
        // and title; otherwise nothing changes.
        if (mediaItem != null && this.mediaItem != null && CommonUtils.equalsSafe(mediaItem.lyricPath, this.mediaItem.lyricPath) && CommonUtils.equalsSafe(mediaItem.title, this.mediaItem.title)) {
            this.mediaItem = mediaItem;
            this.listener = mediaHelper;
            // With no helper, or with subtitles switched off, both views are cleared and this one
            // is hidden. Otherwise it is shown and refreshed at the player's current position.
            if (this.listener == null || !PlayerPrefs.getInstance().isSubtitleEnabled()) {
                setText("");
                this.outlineView.setText("");
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                setCurrentTime(PlaybackController.getInstance().getPosition());
            }
        }
    }

    public void applyBackground() {
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(backgroundColor);
        // Alpha runs from 0 to 1 and is scaled to 0 to 255, so 0.5 gives 127 after truncation.
        colorDrawable.setAlpha((int) (backgroundAlpha * 255.0f));
        setBackground(colorDrawable);
    }

    public void showText(CharSequence charSequence) {
        if (charSequence != null) {
            setVisibility(VISIBLE);
            setText(charSequence);
            outlineView.setText(charSequence.toString());
            // The background is built only when text appears after none, so changes to
            // backgroundColor or backgroundAlpha show up at the next such transition.
            if (!backgroundSet) {
                applyBackground();
            }
            backgroundSet = true;
        } else {
            setText("");
            outlineView.setText("");
            if (backgroundSet) {
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(Color.TRANSPARENT);
                colorDrawable.setAlpha(0);
                setBackground(colorDrawable);
            }
            backgroundSet = false;
        }
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first, so the fill lands on top of the strokes.
        if (this.strokeWidth != 0) {
            this.outlineView.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean b, int i, int i2, int i3, int i4) {
        super.onLayout(b, i, i2, i3, i4);
        // Gives the outline the same bounds, so its strokes line up with this view's glyphs.
        this.outlineView.layout(i, i2, i3, i4);
    }

    @Override
    public void onMeasure(int measureSpec, int measureSpec1) {
        CharSequence text = this.outlineView.getText();
        // Text set directly through setText bypasses showText, so the outline is resynced here
        // before both are measured with the same specs.
        if (text == null || !text.equals(getText())) {
            this.outlineView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(measureSpec, measureSpec1);
        this.outlineView.measure(measureSpec, measureSpec1);
    }

    /**
     * 0 is start, 1 centre and 2 end; any other value leaves the alignment as it was.
     */
    public void setAlignment(int n) {
        if (n != 0) {
            if (n == 1) {
                setTextAlignment(TEXT_ALIGNMENT_CENTER);
                setGravity(Gravity.CENTER_HORIZONTAL);
                outlineView.setGravity(Gravity.CENTER);
            } else if (n == 2) {
                setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                setGravity(Gravity.END);
                outlineView.setGravity(Gravity.END);
            }
        } else {
            setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            setGravity(Gravity.START);
            outlineView.setGravity(Gravity.START);
        }
    }

    @Override
    public void setTextSize(int unit, float f) {
        super.setTextSize(unit, f);
        this.outlineView.setTextSize(unit, f);
    }

    public void setCurrentTime(long j) {
        // Drops any pending post of timeUpdater and runs it at once instead of waiting.
        this.removeCallbacks(timeUpdater);
        timeUpdater.run();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.outlineView.setLayoutParams(layoutParams);
    }

    public void setPlaying(boolean z) {
        playing = z;
        // Pausing cancels any pending refresh; resuming schedules nothing here.
        if (!z) {
            removeCallbacks(this.timeUpdater);
        }
    }

    public void setOnTextChangeListener(TextChangeListener textChangeListener) {
    }

}
