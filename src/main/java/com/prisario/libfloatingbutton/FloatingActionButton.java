/*
 * Draws a circular button with a drop shadow, an optional centred icon and a ripple, and offers
 * show and hide calls plus an animated vertical slide. The constructor reads dimensions and
 * colours from XML attributes into fields. onMeasure makes the view square and grows it by the
 * shadow radius, onSizeChanged turns that size into buttonBounds and imageBounds, and onDraw
 * paints the circle, the icon and the ripple into those rectangles. setShown and hide cancel
 * whichever show or hide is still queued and post one VisibilityRunnable. animateTranslationY
 * starts a 200 ms translation only when the requested visibility differs from cachedVisibility.
 */
package com.prisario.libfloatingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import app.fab.FabAttrs;
import app.fab.VisibilityRunnable;
import app.rate.AnimationListener;
import app.tasks.ColorMath;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class FloatingActionButton extends View {

    public int pendingState = 0x0;
    /**
     * Kept as fields so that removeCallbacks in setShown and hide can cancel whichever of the two
     * is still queued.
     */
    public final VisibilityRunnable hideRunnable = new VisibilityRunnable(this,  0x0);
    public final VisibilityRunnable showRunnable = new VisibilityRunnable(this,  0x1);
    public final Rect imageBounds = new Rect();
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Shared by every onDraw call. Its colour is reset on each frame from the pressed state, and
     * its shadow layer is set in the constructor and in setShadowColor.
     */
    public final Paint fillPaint;

    public int pressedColor;
    public int normalColor;
    /**
     * Fixed after construction. They enlarge the view in onMeasure and shift and shrink
     * buttonBounds in onSizeChanged.
     */
    public final int shadowRadius;
    public final int shadowDy;
    public final int shadowDx;
    public RippleDrawable rippleDrawable;
    public int shadowColor;
    public final Rect buttonBounds = new Rect();
    public final int elevation;
    /**
     * Last visibility requested through setShown or animateTranslationY. It is compared before an
     * animation starts, so repeating the same request does nothing.
     */
    public int cachedVisibility;
    public Drawable imageDrawable;
    /**
     * Icon size in pixels. A value of 0 makes onSizeChanged use 36 dp instead.
     */
    public int size;

    public FloatingActionButton(Context context,  AttributeSet attrs) {
        super(context, attrs);
        // Pixel defaults: shadow radius 2 dp, x offset 0, y offset 1 dp and elevation 4 dp. The
        // attribute reads below can override the first three.
        int radius = DensityUtils.dp2px(context, 2.0F);
        int dx = DensityUtils.dp2px(context, 0.0F);
        int dy = DensityUtils.dp2px(context, 1.0F);
        this.elevation = DensityUtils.dp2px(context, 4.0F);
        this.shadowColor = 855638016;
        int rippleColor = 872415231;
        this.normalColor = -11110404;
        
        // Without attrs the defaults stay as they are, and pressedColor, size and imageDrawable
        // keep their zero or null values.
        if (attrs != null) {
            // Each read uses an index into FabAttrs.ids and falls back to the current value when
            // the attribute is absent.
            TypedArray arr = context.obtainStyledAttributes(attrs, FabAttrs.ids);
            try {
                radius = arr.getDimensionPixelSize(13, radius);
                dx = arr.getDimensionPixelSize(14, dx);
                dy = arr.getDimensionPixelSize(15, dy);
                this.shadowColor = arr.getColor(12, this.shadowColor);
                this.normalColor = arr.getColor( 9, this.normalColor);
                this.pressedColor = arr.getColor( 10, this.pressedColor);
                rippleColor = arr.getColor(11, rippleColor);
                this.size = arr.getDimensionPixelSize(8, this.size);
                int iconRes = arr.getResourceId(7, 0);
                if (iconRes != 0) {
                    this.imageDrawable = ColorMath.getDrawable(context, iconRes);
                }
            } finally {
                // recycle runs in finally, so the TypedArray is returned even if one of the reads
                // throws.
                arr.recycle();
            }
        }
        // The final fields are assigned only here, after the attribute reads have settled their
        // values.
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The shadow layer on the fill paint draws the drop
        // shadow under the circle itself.
        this.fillPaint = new Paint(1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
        this.setRippleColor(rippleColor);
        // Seeds the cache from the inflated visibility, so the first animateTranslationY call
        // compares against the real state.
        this.cachedVisibility = getVisibility();
    }

    /**
     * Showing is deferred to showRunnable. Hiding happens at once: the cache becomes INVISIBLE
     * (4), any running animation is cleared and the view hides without a slide.
     */
    public void setShown(boolean visibility) {
        // Both runnables are cancelled first, so a queued show cannot undo a later hide, and a
        // queued hide cannot undo a later show.
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        if (visibility) {
            post(showRunnable);
            return;
        }
        cachedVisibility = 4;
        clearAnimation();
        setVisibility(cachedVisibility);
    }

    /**
     * Unlike setShown(false), this hides through hideRunnable on a later turn of the message loop
     * instead of at once.
     */
    public void hide() {
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        post(hideRunnable);
    }

    /**
     * Returns 0 when the parent's layout params carry no margins.
     */
    private int getMarginBottom() {
        int margin = 0;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            margin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return margin;
    }

    /**
     * The ripple is built from the given colour. drawableHotspotChanged and drawableStateChanged
     * then pass the touch point and the state set on to it.
     */
    private void setRippleColor(int rippleColor) {
        rippleDrawable =  CommonUtils.createCircleRipple(0, rippleColor);
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        if (rippleDrawable != null) {
            rippleDrawable.setHotspot(x, y);
        }
        super.drawableHotspotChanged(x, y);
    }

    @Override
    public final void drawableStateChanged() {
        if (rippleDrawable != null) {
            rippleDrawable.setState(this.getDrawableState());
        }
        if (imageDrawable != null) {
            imageDrawable.setState(this.getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A pressedColor of 0 means none was set, so a pressed button keeps normalColor.
        if (this.isPressed()) {
            if (pressedColor != 0) {
                fillPaint.setColor(pressedColor);
            } else {
                fillPaint.setColor(normalColor);
            }
        } else {
            fillPaint.setColor(this.normalColor);
        }
        
        // The radius is half the width of buttonBounds. The ripple is drawn after the icon, so it
        // lies on top of it.
        canvas.drawCircle(this.buttonBounds.centerX(), this.buttonBounds.centerY(), this.buttonBounds.width() / 2f, fillPaint);
        
        if (imageDrawable != null) {
            imageDrawable.setBounds(this.imageBounds);
            imageDrawable.draw(canvas);
        }
        if (rippleDrawable != null) {
            rippleDrawable.setBounds(this.buttonBounds);
            rippleDrawable.draw(canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec (wrap_content) uses the 56 dp default and any other mode uses the spec
        // size; the smaller side wins. Example: a side of 112 px with shadowRadius 4 px gives 112
        // + 8 = 120 px.
        int defaultWidth = DensityUtils.dp2px(this.getContext(), 56.0F);
        int minDimension = Math.min(View.MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? defaultWidth : View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? defaultWidth : View.MeasureSpec.getSize(heightMeasureSpec));
        // leave room for the shadow on both sides
        int totalSize = shadowRadius > 0 ? shadowRadius * 2 + minDimension : minDimension;
        // Both dimensions are forced to the same EXACTLY size, which keeps the view square.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(totalSize, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(totalSize, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onSizeChanged(int w,  int h,  int oldw,  int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is skipped, so the bounds from the last non-empty layout remain.
        if (w > 0 && h > 0) {
            int paddingLeft = this.getPaddingLeft();
            int paddingTop = this.getPaddingTop();
            int paddingRight = this.getPaddingRight();
            int paddingBottom = this.getPaddingBottom();
            int buttonLeft = paddingLeft;
            int buttonTop = paddingTop;
            int buttonRight = w - paddingRight;
            int buttonBottom = h - paddingBottom;
            
            this.buttonBounds.set(buttonLeft, buttonTop, buttonRight, buttonBottom);
            // Shifting against the shadow offset and then insetting by the radius keeps the circle
            // and its shadow inside the view. Example: a 120 px view with no padding, dx 0, dy 2
            // and radius 4 goes (0,0,120,120) to (0,-2,120,118) to (4,2,116,114), a 112 px circle.
            this.buttonBounds.offset(-this.shadowDx, -this.shadowDy);
            this.buttonBounds.inset(shadowRadius, shadowRadius);
            this.imageBounds.set(this.buttonBounds);
            // The icon is centred by an equal inset on all sides: a 112 px button with a 72 px
            // icon gives 20 px. An icon larger than the button gives a negative inset, which
            // enlarges the rectangle.
            int iconSize = this.size == 0 ? DensityUtils.dp2px(this.getContext(), 36.0F) : this.size;
            int imagePadding = (this.imageBounds.width() - iconSize) / 2;
            this.imageBounds.inset(imagePadding, imagePadding);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The super result is returned unchanged. Pressed state is tracked here only while the
        // view is enabled and VISIBLE.
        boolean result = super.onTouchEvent(event);
        if (this.isEnabled() && getVisibility() == View.VISIBLE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    invalidate();
                    break;
            }
        }
        return result;
    }

    public void setImageDrawable(Drawable drawable) {
        // The new icon is drawn into the existing imageBounds on the next onDraw. The bounds are
        // not recomputed here.
        this.imageDrawable = drawable;
        this.invalidate();
    }

    public void setImageResource(int resourceId) {
        setImageDrawable(ColorMath.getDrawable(this.getContext(), resourceId));
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        this.invalidate();
    }

    public void setPressedColor(int color) {
        // There is no invalidate here. The colour first shows on a later draw, such as the one
        // onTouchEvent triggers on the next press.
        pressedColor = color;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        // The radius and offsets are final, so only the colour of the shadow layer changes.
        this.fillPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
        this.invalidate();
    }

    public static void animateTranslationY(FloatingActionButton fab, int fromY,  int toY,  int newVisibility) {
        // Does nothing when newVisibility already equals cachedVisibility. Otherwise it records
        // the new value first, then slides from fromY to toY over 200 ms while holding X at the
        // current translation. fillAfter is false, so the view returns to its laid-out place when
        // the animation ends.
        if (fab.cachedVisibility != newVisibility) {
            fab.cachedVisibility = newVisibility;
            fab.clearAnimation();
            TranslateAnimation translateAnimation = new TranslateAnimation(fab.getTranslationX(), fab.getTranslationX(), fromY, toY);
            translateAnimation.setDuration(200L);
            translateAnimation.setFillAfter(false);
            translateAnimation.setInterpolator(fab.interpolator);
            translateAnimation.setAnimationListener(new AnimationListener(fab,  0x1));
            fab.startAnimation(translateAnimation);
        }
    }

    public static int readMarginBottom(FloatingActionButton fab) {
        // Exposes the private getMarginBottom to callers outside the class.
        return fab.getMarginBottom();
    }

}
