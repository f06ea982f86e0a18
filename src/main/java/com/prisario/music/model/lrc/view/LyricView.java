package com.prisario.music.model.lrc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elift.hdplayer.R;

import app.lyric2.LyricDisplay;
import app.lyric2.LyricRenderer;
import app.lyric2.MultiLineLyricDrawer;
import player.lyric.LyricText;

/**
 * View that shows a song's lyric and keeps it in step with the playback time. The layout and the
 * drawing are done by a LyricDisplay: a scrolling LyricRenderer in the player, or a
 * MultiLineLyricDrawer (current line and the next ones) in the desktop lyric window. The view keeps
 * the appearance settings (colours, size, alignment, typeface) and hands them to each new display.
 */
public class LyricView extends View {

    /** Told each time the view gets another lyric text. */
    public interface OnLyricTextChangeListener {
        void onLyricTextChanged(LyricText lyricText);
    }

    /** Lines shown at most by the desktop lyric window. */
    public static final int DESK_MAX_LINES = 2;

    public LyricDisplay display;
    public LyricText lyricText;
    public OnLyricTextChangeListener lyricTextChangeListener;
    /** The song whose lyric the view waits for or shows (a LyricRequest). */
    public Object lyricRequest;

    /** Offset in milliseconds added to the playback time (mediaItem.videoWidth of the song). */
    public int timeOffset;
    public int currentTime;

    public int normalTextColor = 0xB3FFFFFF;
    public int currentTextColor = -9371;
    /** Text size in sp. */
    public int textSize = 16;
    public int textAlign = 1;
    public int typefaceStyle = Typeface.NORMAL;
    public boolean autoScroll;

    public LyricView(Context context) {
        super(context);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the given lyric (null clears it) with the view's current settings. */
    public void setLyric(LyricText text) {
        if (display != null) {
            display.detach();
            display = null;
        }
        lyricText = text;
        if (text != null) {
            // The desktop lyric window shows a few lines without scrolling.
            if (getId() == R.id.desk_lrc_view) {
                MultiLineLyricDrawer drawer = new MultiLineLyricDrawer(text);
                drawer.setShadowColor(DESK_MAX_LINES);
                display = drawer;
            } else {
                display = new LyricRenderer(text);
            }
            applySettings(display);
            display.attach(this);
            if (getWidth() > 0 && getHeight() > 0) {
                display.setBounds(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(),
                        getPaddingRight(), getPaddingBottom());
            }
            display.setCurrentTime(currentTime + timeOffset);
        }
        if (lyricTextChangeListener != null) {
            lyricTextChangeListener.onLyricTextChanged(text);
        }
        postInvalidate();
    }

    public LyricText getLyric() {
        return lyricText;
    }

    public final void applySettings(LyricDisplay target) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics());
        target.setNormalTextSize(px);
        target.setHighlightTextSize(px);
        target.setIndicatorTextSize(px * 0.75f);
        target.setNormalColor(normalTextColor);
        target.setHighlightColor(currentTextColor);
        target.setIndicatorColor(currentTextColor);
        target.setAlignment(textAlign);
        target.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        target.setLineSpacing((int) (px * 0.8f));
        target.setFadeLength((int) (px * 2));
        target.setEnabled(isEnabled());
        target.setAutoScroll(autoScroll);
    }

    public void setOnLyricTextChangeListener(OnLyricTextChangeListener listener) {
        lyricTextChangeListener = listener;
        if (listener != null && lyricText != null) {
            listener.onLyricTextChanged(lyricText);
        }
    }

    /** The playback position in milliseconds. */
    public void setCurrentTime(int time) {
        currentTime = time;
        if (display != null) {
            display.setCurrentTime(time + timeOffset);
        }
    }

    public void setTimeOffset(int offset) {
        timeOffset = offset;
        setCurrentTime(currentTime);
    }

    /** Text size in sp, from the lyric settings. */
    public void setTextSize(int size) {
        textSize = size;
        if (display != null) {
            applySettings(display);
        }
        postInvalidate();
    }

    /** Text size in sp, as the desktop lyric window is shown. */
    public void applyTextSize(int size) {
        setTextSize(size);
    }

    /** Text size in sp, from the desktop lyric window. */
    public void setLyricTextSize(int size) {
        setTextSize(size);
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        if (display != null) {
            display.setHighlightColor(color);
            display.setIndicatorColor(color);
        }
        postInvalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        if (display != null) {
            display.setNormalColor(color);
        }
        postInvalidate();
    }

    /** 0 start, 1 centre, 2 end. */
    public void setTextAlign(int align) {
        textAlign = align;
        if (display != null) {
            display.setAlignment(align);
        }
        postInvalidate();
    }

    /** A Typeface style: NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
    public void setTextTypeface(int style) {
        typefaceStyle = style;
        if (display != null) {
            display.setTypeface(Typeface.defaultFromStyle(style));
        }
        postInvalidate();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (display != null) {
            display.setAutoScroll(autoScroll);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (display != null) {
            display.setEnabled(enabled);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (display != null) {
            display.setBounds(w, h, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (display != null) {
            display.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (display != null) {
            display.detach();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (display != null) {
            display.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (display != null && display.onTouchEvent(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (display != null) {
            display.computeScroll();
        }
    }
}
