/*
 * Draws its own fast-scroll thumb over a RecyclerView and lets a drag on that thumb scroll the
 * list. initAttributes reads the styled attributes and builds the paint, rects and two alpha
 * animators. onLayout stores the height, and dispatchDraw places the thumb at thumbTop with
 * iconAlpha and records its enlarged hit area. onInterceptTouchEvent starts a drag when a touch
 * goes down in that area, and onTouchEvent turns finger movement into scrollBy. A release while
 * the icon is fully opaque schedules hideRunnable after fadeDelay.
 */
package com.prisario.music.view.recycle;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import com.elift.hdplayer.R;

import attrs.AttributeIds;
import app.dialog.DeferredTask;
import ui.recycle.FastBarAnimEndListener;
import recycle.FastBarBottomIconListener;
import ui.recycle.FastBarGestureListener;
import recycle.FastBarTouchListener;
import app.tasks.ColorMath;
import app.util4.DensityUtils;

public class FastBarRecyclerView extends RecyclerView {
    /**
     * Top edge, in view pixels, at which dispatchDraw places the thumb icon.
     */
    public float thumbTop = 0;
    /**
     * Measured height saved in onLayout; the thumb travels over viewHeight minus thumbHeight.
     */
    public int viewHeight;

    /**
     * Content height used in onTouchEvent to turn thumb movement into a content scroll distance.
     */
    public float scrollRange;

    public boolean fastScrollEnabled = true;
    public boolean scrollBarVisible = false;
    /**
     * True from a down inside scrollBarRect until the next up or cancel; while it is set, moves
     * scroll the list and are consumed.
     */
    public boolean dragging;
    public boolean scrolling;
    /**
     * The thumb is drawn only when this, scrollBarVisible and fastScrollEnabled are all true.
     */
    public boolean scrollBarActive = false;
    public boolean animating;

    public Drawable scrollBarIcon;
    public Drawable textBackground;
    public float lastTouchY = 0;

    public int rightOffset;
    public int thumbHeight;
    public int textColor;
    /**
     * Margin of 24dp added on each side of the thumb to form the hit rect.
     */
    public int touchPadding;
    public int thumbSize;
    /**
     * Runs from 0 to 255 and is set by the animators through setIconAlpha; a drag starts only
     * above 0, and the hide timer is rearmed only at 255.
     */
    public int iconAlpha;

    public Paint textPaint;

    public RectF scrollBarRect;
    public Rect textRect;
    public Rect bottomIconRect;
    public Rect topIconRect;
    public int textPadding;

    /**
     * Milliseconds between release and running hideRunnable, 1500 by default.
     */
    public int fadeDelay;

    // 透明度动画
    public ObjectAnimator hideAnimator;
    public ObjectAnimator showAnimator;

    public final DeferredTask hideRunnable = new DeferredTask(this, 28);

    public final ListScrollListener scrollListener = new ListScrollListener(this, 5);

    public FastBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FastBarRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Called by both constructors before the first layout or draw. The numeric indexes are
     * positions within AttributeIds.fastBarRecyclerView.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Turns off the built-in scrollbar so only the custom thumb appears.
        setVerticalScrollBarEnabled(false);

        touchPadding = DensityUtils.dpToPx(context, 24);
        scrollBarRect = new RectF();
        textRect = new Rect();
        bottomIconRect = new Rect();
        topIconRect = new Rect();

        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.fastBarRecyclerView);
        // Read as plain integers, so the attribute values count as pixels, while the defaults are
        // converted from dp.
        rightOffset = a.getInteger(7, DensityUtils.dpToPx(getContext(), 29));
        thumbHeight = a.getInteger(4, DensityUtils.dpToPx(getContext(), 44));
        scrollBarIcon = a.getDrawable(5);
        a.getDrawable(3);
        a.getDrawable(1);
        a.getDrawable(1);

        // 默认大小
        thumbSize = a.getInt(2, DensityUtils.dpToPx(getContext(), 36));
        fadeDelay = a.getInteger(6, 1500);
        float textSize =
                a.getFloat(
                        10,
                        getResources().getDimension(R.dimen.font_size_middle));

        textColor =
                a.getColor(
                        9,
                        getResources().getColor(R.color.fonts_black_color));
        textBackground = a.getDrawable(8);
        a.getBoolean(0, false);
        a.recycle();

        addOnScrollListener(scrollListener);

        // Falls back to the bundled vector icon when the layout supplies none.
        if (scrollBarIcon == null) {
            scrollBarIcon =
                    ColorMath.getDrawable(
                            getContext(),
                            R.drawable.vector_scroll_bar);
        }

        // ObjectAnimator finds setIconAlpha from the name "IconAlpha", so renaming that setter
        // stops both fades. The hide fade runs 255 to 0 in 300 ms, and the show fade runs 0 to 255
        // in 500 ms.
        hideAnimator = ObjectAnimator.ofInt(this, "IconAlpha", 255, 0);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(300);
        hideAnimator.addListener(new FastBarAnimEndListener(this, 0));
        showAnimator = ObjectAnimator.ofInt(this, "IconAlpha", 0, 255);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(500);
        showAnimator.addListener(
                new FastBarAnimEndListener(this, 1));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPadding = DensityUtils.dpToPx(getContext(), 8);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first; when it consumes one, none of the handling
        // below runs.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // lastTouchY is updated on every move, dragging or not, so each delta is measured
                // from the previous event.
                float deltaY = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (dragging) {
                    float thumbScrollRange = viewHeight - thumbHeight;
                    // For example, with viewHeight 1000, thumbHeight 44 and scrollRange 5000, a
                    // finger move of 9.56 px gives a proportion of 0.01 and scrolls the content by
                    // 40 px.
                    float proportion = deltaY / thumbScrollRange;
                    scrollBy(0, (int) ((scrollRange - viewHeight) * proportion));
                }
                // While dragging, this returns true without calling super, so the list does not
                // also scroll with the finger.
                return dragging || super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                invalidate();
                if (dragging) {
                    dragging = false;
                }
                // The hide is scheduled only when the icon is fully shown, so a fade already under
                // way is not rearmed.
                if (iconAlpha == 255) {
                    // Removing before posting restarts the delay instead of queueing a second run.
                    removeCallbacks(hideRunnable);
                    postDelayed(hideRunnable, fadeDelay);
                }
                // dragging was cleared just above, so this returns super's result.
                return dragging || super.onTouchEvent(event);
            default:
                return dragging || super.onTouchEvent(event);
        }
    }

    public void setFastScrollVisibility(boolean fastScrollEnabled) {
        this.fastScrollEnabled = fastScrollEnabled;
    }

    public void setScrollBarVisibility(boolean visible) {
        this.scrollBarVisible = visible;
    }

    public void setAlwayScrollToTop(boolean b) {
    }

    public void setScrollBarIcon(int res) {
        scrollBarIcon = ColorMath.getDrawable(getContext(), res);
    }

    public void setOnFastTouchListener(FastBarTouchListener onFastTouchListener) {
    }

    public void setOnBottomIconClick(FastBarBottomIconListener onBottomIconClick) {
    }

    @SuppressLint("AnimatorKeep")
    public void setIconAlpha(int iconAlpha) {
        // Skips the redraw when the animator repeats the same value.
        if(this.iconAlpha!=iconAlpha) {
            this.iconAlpha = iconAlpha;
            invalidate();
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.viewHeight = this.getMeasuredHeight();

        int width = getMeasuredWidth();
        // For example, with width 200, thumbSize 36, viewHeight 1000 and textPadding 8, the bottom
        // rect spans 82..118 by 956..992 and the top rect spans 82..118 by 8..44.
        int left = (width - thumbSize) / 2;
        int right = (width + thumbSize) / 2;
        bottomIconRect.set(
                left,
                viewHeight - thumbSize - textPadding,
                right,
                viewHeight - textPadding);
        topIconRect.set(left, textPadding, right, textPadding + thumbSize);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (canvas == null || scrollBarIcon == null || !fastScrollEnabled) {
            return;
        }
        if (scrollBarVisible && scrollBarActive) {
            // The icon runs from rightOffset left of the right edge to the edge itself, and is
            // thumbHeight tall from thumbTop.
            scrollBarIcon.setBounds(getWidth() - rightOffset, (int) thumbTop, getWidth(),
                    (int) (thumbTop + thumbHeight));
            // The hit rect is refreshed only while the thumb is drawn. Before the first draw it is
            // an empty rect, which contains no point, so no drag can start.
            scrollBarRect.set(getWidth() - rightOffset - touchPadding, (int) thumbTop - touchPadding,
                    getWidth() + touchPadding, (int) (thumbTop + thumbHeight + touchPadding));
            scrollBarIcon.setAlpha(iconAlpha);
            scrollBarIcon.draw(canvas);
        }

        if (!TextUtils.isEmpty(null) && dragging) {
            int horizonpadding = DensityUtils.dpToPx(getContext(), 12);
            int verticalPadding = DensityUtils.dpToPx(getContext(), 8);
            textRect.left =
                    (int) (scrollBarRect.left - rightOffset / 2 - textPaint.measureText(null)
                            - horizonpadding * 2);
            textRect.top =
                    (int) (scrollBarRect.centerY() - textPaint.getTextSize() / 2 - verticalPadding);
            textRect.right = (int) (scrollBarRect.left - rightOffset / 2);
            textRect.bottom =
                    (int) (scrollBarRect.centerY() + textPaint.getTextSize() / 2 + verticalPadding);
            textBackground.setBounds(textRect);
            textBackground.draw(canvas);
            textPaint.setColor(textColor);
            canvas.drawText(
                    null,
                    textRect.centerX(),
                    DensityUtils.getTextBaseline(textPaint, textRect.centerY()),
                    textPaint);
        }


    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the down position so that the first move's delta is measured from it.
            lastTouchY = event.getY();
            // Requiring iconAlpha above 0 keeps a faded thumb from being grabbed where it was last
            // drawn.
            if (scrollBarRect.contains(event.getX(), event.getY()) && iconAlpha > 0) {
                dragging = true;
                // Cancels any pending hide so the thumb stays visible for the whole drag.
                removeCallbacks(hideRunnable);
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                dragging = false;
                if (iconAlpha == 255) {
                    removeCallbacks(hideRunnable);
                    postDelayed(hideRunnable, fadeDelay);
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Field initializers run after the RecyclerView constructor returns, so getContext is already
     * set here.
     */
    public final GestureDetector gestureDetector =
            new GestureDetector(getContext(), new FastBarGestureListener(this));


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {

        super.setAdapter(adapter);

    }
}
