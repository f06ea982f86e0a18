package com.prisario.music.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.index.IndexBarAutoHide;
import app.index.OnLetterChangedListener;
import app.skin.Theme;
import app.skin.ThemeManager;

/**
 * Vertical letter bar beside a list. Touching or dragging over it picks a letter and tells the
 * listener; the current letter is drawn in the accent colour. When the letters are taller than
 * the bar, holding a finger near an end scrolls them (offset) step by step.
 */
public class RecyclerIndexBar extends View {
    public final ArrayList<String> indexStrings = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Hides the bar; posted once the list rests. */
    public final Runnable autoHide = new IndexBarAutoHide(this, 0);
    public final Runnable scrollUp = new IndexBarAutoHide(this, 1);
    public final Runnable scrollDown = new IndexBarAutoHide(this, 2);
    public OnLetterChangedListener letterChangedListener;
    public String currentLetter = "#";
    public float itemHeight;
    /** Height of all letters together. */
    public float contentHeight;
    /** Vertical shift of the letters, from getHeight() - contentHeight up to 0. */
    public float offset;
    /** How far one auto-scroll step moves the letters. */
    public float scrollStep;
    public boolean touchActive;

    public RecyclerIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(12);
        setVisibility(View.GONE);
    }

    /** Text size in sp; each letter gets twice that height. */
    public void setTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paint.setTextSize(px);
        itemHeight = px * 2.0F;
        scrollStep = itemHeight;
        updateContentHeight();
    }

    public void setIndexStrings(ArrayList<String> strings) {
        indexStrings.clear();
        indexStrings.addAll(strings);
        updateContentHeight();
        invalidate();
    }

    public void updateContentHeight() {
        contentHeight = itemHeight * indexStrings.size();
        setOffset(offset);
    }

    public String getCurrentLetter() {
        return currentLetter;
    }

    public void setCurrentLetter(String letter) {
        if (letter != null && !letter.equals(currentLetter)) {
            currentLetter = letter;
            invalidate();
        }
    }

    public void setOffset(float offset) {
        float min = Math.min(0.0F, getHeight() - contentHeight);
        this.offset = Math.max(min, Math.min(0.0F, offset));
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.letterChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setOffset(offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        // Letters shorter than the bar are centred vertically.
        float top = contentHeight < getHeight() ? (getHeight() - contentHeight) / 2.0F : offset;
        float x = getWidth() / 2.0F;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (itemHeight - metrics.bottom - metrics.top) / 2.0F;
        for (int i = 0; i < indexStrings.size(); i++) {
            String letter = indexStrings.get(i);
            paint.setColor(letter.equals(currentLetter) ? theme.getAccentColor() : theme.getTextColorSecondary());
            canvas.drawText(letter, x, top + i * itemHeight + baseline, paint);
        }
    }

    /** The letter under y, or null when y is beside the letters. */
    public String letterAt(float y) {
        float top = contentHeight < getHeight() ? (getHeight() - contentHeight) / 2.0F : offset;
        int index = (int) ((y - top) / itemHeight);
        if (index < 0 || index >= indexStrings.size()) {
            return null;
        }
        return indexStrings.get(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || indexStrings.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                touchActive = true;
                removeCallbacks(autoHide);
                getParent().requestDisallowInterceptTouchEvent(true);
                String letter = letterAt(event.getY());
                if (letter != null && !letter.equals(currentLetter)) {
                    setCurrentLetter(letter);
                    if (letterChangedListener != null) {
                        letterChangedListener.onLetterChanged(letter);
                    }
                }
                // Near an end of a bar whose letters overflow, keep scrolling the letters.
                removeCallbacks(scrollUp);
                removeCallbacks(scrollDown);
                if (contentHeight > getHeight()) {
                    if (event.getY() < itemHeight) {
                        postDelayed(scrollUp, 200L);
                    } else if (event.getY() > getHeight() - itemHeight) {
                        postDelayed(scrollDown, 200L);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                removeCallbacks(scrollUp);
                removeCallbacks(scrollDown);
                removeCallbacks(autoHide);
                postDelayed(autoHide, 3000L);
                return true;
            default:
                return true;
        }
    }
}
