/*
 * A rotary knob view that draws a thumb and a tinted center drawable, both turned by progress,
 * plus a 240-degree ring of tick drawables. Dragging around the circle center changes progress.
 * init reads XML attributes into the public fields. onMeasure makes the view square, and
 * onSizeChanged calls layoutCircle to fill circleBounds and tickBounds, which onDraw and the touch
 * math read. On a press the touch point becomes an anchor. Each move adds the signed angle from
 * anchor to finger, scaled by max, to progress, snaps it to step, and moves the anchor only when
 * progress actually changed.
 */
package com.prisario.music.view;

import views.OnRotateChangedListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.BaseSingleDbQuery;

import com.elift.hdplayer.R;

import resources.AttributeIds;

public class RotateCircleView extends View {
	public Drawable thumbDrawable;
	public Drawable centerDrawable;
	public Drawable tickDrawable;
	public int progressColor;
	public int tickColor;
	public int disabledColor;
	public int max = 100;
	public int progress = 0;
	public Rect circleBounds;
	public Rect tickBounds;
	public int step = 1;

	/**
	 * Set while a finger is down; isPressed reports this flag instead of View's own pressed state.
	 */
	public boolean pressed;
	/**
	 * Anchor point for angle math, in view coordinates; taken on ACTION_DOWN and moved on
	 * ACTION_MOVE only when progress changes.
	 */
	public float touchX;
	public float touchY;
	/**
	 * Scratch vectors reused by updateProgressFromTouch; after a call they hold the anchor and
	 * touch offsets from the circle center.
	 */
	public final PointF anchorVector = new PointF();
	public final PointF touchVector = new PointF();

	public int inset = 0;
	public int tickCount = 17;

	public RotateCircleView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context, attributeSet);
	}

	public RotateCircleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		init(context, attributeSet);
	}

	public final boolean updateProgressFromTouch(float touchX, float touchY) {
		float centerX = circleBounds.centerX();
		float centerY = circleBounds.centerY();
		float startX = this.touchX;
		float startY = this.touchY;
		float startDx = startX - centerX;
		float touchDx = touchX - centerX;
		float startDy = startY - centerY;
		float touchDy = touchY - centerY;
		// Product of the two vector lengths; dividing the dot product by it gives the cosine of
		// the angle between anchor and finger.
		float hypotenuse = (float) Math.sqrt((startDx * startDx) + (startDy * startDy)) * ((float) Math.sqrt((touchDx * touchDx) + (touchDy * touchDy)));
		float angle;
		// Either point lies exactly on the center, so there is no direction; -180 degrees
		// subtracts a full max, so progress clamps to 0.
		if (hypotenuse == 0.0f) {
			angle = -180.0f;
		} else {
			// acos yields 0..180 degrees, so one call can move progress by at most max in either
			// direction.
			angle = (float) Math.toDegrees((float) Math.acos(((startDx * touchDx) + (startDy * touchDy)) / hypotenuse));
			PointF pointF = this.anchorVector;
			pointF.set(startDx, startDy);
			PointF pointF2 = this.touchVector;
			pointF2.set(touchDx, touchDy);
			// negative cross product means the drag turned counter-clockwise
			if ((pointF.x * pointF2.y) - (pointF.y * pointF2.x) < 0.0f) {
				angle = -angle;
			}
		}
		boolean changed = true;
		// A half turn equals max. For example, with progress 20, max 100 and a 36-degree clockwise
		// drag, the target is 20 + 0.2*100 = 40.
		int target = progress + ((int) ((angle / 180.0f) * max));
		// Clamps to 0..max, then rounds to the nearest multiple of step. For example, with step 5,
		// a target of 43 gives round(8.6)*5 = 45.
		int rounded = Math.round((float) Math.min(Math.max(0, target), max) / step) * step;
		if (rounded != progress) {
			progress = rounded;
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	public final void init(Context context, AttributeSet attributeSet) {
		tickBounds = new Rect();
		circleBounds = new Rect();
		progressColor = context.getResources().getColor(R.color.equalizer_theme_color);
		tickColor = Color.BLACK;
		disabledColor = 0xFF4D4D4D;
		if (attributeSet != null) {
			// Each index below selects an entry of the AttributeIds.rotateCircleView array;
			// attributes absent from XML keep the defaults set above.
			TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AttributeIds.rotateCircleView);

			thumbDrawable = obtainStyledAttributes.getDrawable(2);
			centerDrawable = obtainStyledAttributes.getDrawable(3);
			tickDrawable = obtainStyledAttributes.getDrawable(0);
			progressColor = obtainStyledAttributes.getColor(8, progressColor);
			tickColor = obtainStyledAttributes.getColor(7, tickColor);
			disabledColor = obtainStyledAttributes.getColor(9, disabledColor);
			inset = (int) obtainStyledAttributes.getDimension(5, (float) inset);
			tickCount = obtainStyledAttributes.getInt(1, tickCount);
			max = obtainStyledAttributes.getInt(4, max);
			progress = obtainStyledAttributes.getInt(6, progress);
			step = obtainStyledAttributes.getInt(10, step);
			// Recycle returns the TypedArray to the system pool, so it must come after the last
			// read.
			obtainStyledAttributes.recycle();
		}
	}

	/**
	 * Receives the view's width and height as leftPos and topPos. Ticks are drawn at half their
	 * intrinsic size. The width reserves a tick plus inset on both sides, the height only above.
	 */
	public final void layoutCircle(int leftPos, int topPos, int paddingLeft, int paddingTop, int paddingRight, int paddinBottom) {
		tickBounds.set(0, 0, tickDrawable.getIntrinsicWidth() / 2, tickDrawable.getIntrinsicHeight() / 2);
		int min = Math.min((leftPos - paddingLeft) - paddingRight - (tickBounds.width() + inset) * 2,
				(topPos - paddingTop) - paddinBottom - (tickBounds.width() + inset));

		circleBounds.set(0, 0, min, min);
		// Centers the circle horizontally and places its top below the padding, one tick width and
		// the inset.
		circleBounds.offsetTo((leftPos / 2) - (min / 2), tickBounds.width() + paddingTop + inset);
		// Places the tick just left of the circle, vertically centered; onDraw rotates copies of
		// it around the circle center.
		tickBounds.offsetTo((circleBounds.left - inset) - tickBounds.width(),
				circleBounds.centerY() - (tickBounds.height() / 2));
	}

	/**
	 * Picks the disabled, pressed or empty state set and posts a redraw, so it may be called off
	 * the UI thread.
	 */
	public final void updateThumbState(boolean pressed) {
		if (thumbDrawable != null) {
			if (!isEnabled()) {
				thumbDrawable.setState(BaseSingleDbQuery.stateDisabled);
			} else {
				thumbDrawable.setState(pressed ? BaseSingleDbQuery.statePressedEnabled : BaseSingleDbQuery.emptyStateSet);
			}
			postInvalidate();
		}
	}

	public int getMax() {
		return max;
	}

	public void setOnRotateChangedListener(OnRotateChangedListener onRotateChangedListener) {

	}

	@Override
	public final boolean isPressed() {
		return pressed;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		boolean isEnabled = isEnabled();
		// Maps progress onto 240 degrees; the rotation below runs from -120 to +120. For example,
		// 50 of 100 gives 120 - 120 = 0, so no rotation.
		float f = (1.0f * ((float) progress) * 240.0f) / ((float) max);
		float centerX = circleBounds.centerX();
		float centerY = circleBounds.centerY();
		// Save and restore keep the rotation from affecting the tick pass below.
		canvas.save();
		canvas.rotate(f - 120.0f, centerX, centerY);
		if (thumbDrawable != null) {
			thumbDrawable.setState(isEnabled ? (pressed ? BaseSingleDbQuery.statePressedEnabled : BaseSingleDbQuery.stateEnabled) : BaseSingleDbQuery.stateDisabled);
			thumbDrawable.setBounds(circleBounds);
			thumbDrawable.draw(canvas);
		}
		if (centerDrawable != null) {
			centerDrawable.setColorFilter(isEnabled ? progressColor : disabledColor,
					PorterDuff.Mode.SRC_ATOP);
			centerDrawable.setBounds(circleBounds);
			centerDrawable.draw(canvas);
		}
		canvas.restore();

		// draw tick
		boolean isEnabledTick = isEnabled();
		if (tickDrawable != null) {
			float centerXTick = circleBounds.centerX();
			float centerYTick = circleBounds.centerY();
			// Spacing between ticks; the default 17 ticks gives 240/16 = 15 degrees.
			float degress = 240.0f / ((float) (tickCount - 1));
			float f2Tick = (1.0f * ((float) progress) * 240.0f) / ((float) max);
			for (int i = 0; i < tickCount; i++) {
				float f3 = degress * ((float) i);
				canvas.save();
				// Starting at -30 degrees from the left-hand position, the ticks sweep from lower
				// left over the top to lower right.
				canvas.rotate(f3 - 30.0f, centerXTick, centerYTick);
				// A tick counts as reached when its angle is at or before the progress angle and
				// progress is nonzero. Reached ticks get disabledColor when disabled and
				// progressColor otherwise; the rest get tickColor. With progress 25 of 100 (60
				// degrees), five ticks at 0 to 60 degrees are reached.
				if (!isEnabledTick && f3 <= f2Tick && f2Tick != 0.0f) {
					tickDrawable.setState(BaseSingleDbQuery.stateDisabled);
					// A GradientDrawable has its fill color replaced; any other drawable is tinted
					// through a SRC_ATOP color filter.
					if (tickDrawable instanceof GradientDrawable) {
						((GradientDrawable) tickDrawable).setColor(disabledColor);
					} else {
						tickDrawable.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
					}
				} else if (f2Tick == 0.0f || (f3 > f2Tick)) {
					tickDrawable.setState(BaseSingleDbQuery.stateEnabled);
					if (tickDrawable instanceof GradientDrawable) {
						((GradientDrawable) tickDrawable).setColor(tickColor);
					} else {
						tickDrawable.setColorFilter(tickColor, PorterDuff.Mode.SRC_ATOP);
					}
				} else {
					tickDrawable.setState(BaseSingleDbQuery.stateSelectedEnabled);
					if (tickDrawable instanceof GradientDrawable) {
						((GradientDrawable) tickDrawable).setColor(progressColor);
					} else {
						tickDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
					}
				}
				tickDrawable.setBounds(tickBounds);
				tickDrawable.draw(canvas);
				canvas.restore();
			}
		}

	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		// Integer.MIN_VALUE is MeasureSpec.AT_MOST. The wanted width is the thumb width plus a
		// tick and inset on each side plus horizontal padding, capped at the offered size when it
		// is positive.
		if (MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE && thumbDrawable != null) {
			int intrinsicWidth = 2 * (inset + tickDrawable.getIntrinsicWidth() / 2);
			int intrinsicWidth2 = intrinsicWidth + thumbDrawable.getIntrinsicWidth() + paddingLeft + paddingRight;

			int size = MeasureSpec.getSize(widthMeasureSpec);
			if (size > 0 && intrinsicWidth2 > size) {
				intrinsicWidth2 = size;
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(intrinsicWidth2, MeasureSpec.EXACTLY);
		}
		// Same rule for height, with tick margin above the circle only.
		if (MeasureSpec.getMode(heightMeasureSpec) == Integer.MIN_VALUE && thumbDrawable != null) {
			int intrinsicWidth3 = inset + (tickDrawable.getIntrinsicWidth() / 2);
			int intrinsicHeight = intrinsicWidth3 + thumbDrawable.getIntrinsicHeight() + paddingTop + paddingBottom;

			int size2 = MeasureSpec.getSize(heightMeasureSpec);
			if (size2 > 0 && intrinsicHeight > size2) {
				intrinsicHeight = size2;
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(intrinsicHeight, MeasureSpec.EXACTLY);
		}

		// the view is always square, sized by the width
		int size3 = MeasureSpec.getSize(widthMeasureSpec);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(size3, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(size3, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// layoutCircle dereferences tickDrawable; without one the exception is printed, and the
		// bounds keep their previous values, empty at first.
		try {
			layoutCircle(w, h, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		if (!isEnabled()) {
			return false;
		}
		switch (motionEvent.getAction()) {
		// Disallowing interception stops scrolling parents from taking over the drag.
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			touchX = motionEvent.getX();
			touchY = motionEvent.getY();
			updateThumbState(true);
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		// Applies the final finger position once more before releasing the press and letting the
		// parent intercept again.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			updateProgressFromTouch(motionEvent.getX(), motionEvent.getY());
			updateThumbState(false);
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean updateProgressFromTouch = updateProgressFromTouch(motionEvent.getX(), motionEvent.getY());
			// Moving the anchor only on a change lets small movements add up against the old
			// anchor until they cross a step.
			if (updateProgressFromTouch) {
				touchX = motionEvent.getX();
				touchY = motionEvent.getY();
				postInvalidate();
			}
			break;
		}
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Refreshes the thumb's drawable state to match the new enabled flag.
		updateThumbState(false);
	}

	/**
	 * Redraws only when max actually changes.
	 */
	public void setMax(int max) {
		if (this.max != max) {
			this.max = max;
			invalidate();
		}
	}

	public void setProgress(int progress) {
		// Snaps to step but does not clamp to 0..max. For example, with step 5, 12 becomes
		// round(2.4)*5 = 10.
		progress = Math.round((float) progress / step) * step;
		if (progress != this.progress) {
			this.progress = progress;
			invalidate();
		}
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		postInvalidate();
	}
}
