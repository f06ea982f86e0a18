/*
 * Draws a filled bar under each visible child of a grid RecyclerView and gives every item half the
 * bar size of spacing on each side. onDraw walks the attached children, maps each one to its
 * adapter position, and calls drawDivider unless the position is 0 with drawFirst off, or is the
 * last adapter position with drawLast off. The constructor fixes the size, the paint and the start
 * and end insets; the two public flags can still be changed afterwards.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridDividerDecoration extends RecyclerView.ItemDecoration {
	
	public boolean drawFirst;
	public boolean drawLast;
	public final int size;
	public final Paint paint;

	public final int startOffset;
	
	public final int endOffset;

	/** Draws a divider of {@code size} height below the given child bounds. */
	public final void drawDivider(Canvas canvas, View view, int left, int right, int bottom) {
		RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) view.getLayoutParams();
		RectF rectF = new RectF();
		// Integer half of the size: a size of 5 gives 2, so the bar reaches 2 pixels past each
		// side of the child.
		int i = this.size / 2;
		// The bar widens past the child's left margin by half the size, then moves back in by
		// startOffset. For left 100, size 4, margin 0 and startOffset 10, the bar starts at 108.
		rectF.left = (float) ((left - i) - layoutParam.leftMargin) + ((float) this.startOffset);
		// The bar spans exactly size pixels, starting at the child's bottom margin edge.
		rectF.top = (float) (bottom + layoutParam.bottomMargin);
		rectF.right = (float) (layoutParam.rightMargin + (right + i)) - ((float) this.endOffset);
		rectF.bottom = (float) (bottom + this.size + layoutParam.bottomMargin);
		canvas.drawRect(rectF, this.paint);
	}

	@Override
	public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
		super.getItemOffsets(rect, view, recyclerView, state);
		// Every side gets size / 2, so two neighbours are about size apart. An odd size such as 5
		// gives 2 + 2 = 4.
		rect.set(this.size / 2, this.size / 2, this.size / 2, this.size / 2);
	}

	@Override
	public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
		super.onDraw(canvas, recyclerView, state);
		int childCount = recyclerView.getChildCount();
		((GridLayoutManager) recyclerView.getLayoutManager()).getClass();
		recyclerView.getAdapter().getItemCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = recyclerView.getChildAt(i);
			int position = recyclerView.getLayoutManager().getPosition(childAt);
			childAt.getTop();
			int bottom = childAt.getBottom();
			int left = childAt.getLeft();
			int right = childAt.getRight();
			// Position 0 is skipped only when drawFirst is false. The last item is skipped only
			// when drawLast is false.
			if (this.drawFirst || position != 0) {
				if (this.drawLast) {
					drawDivider(canvas, childAt, left, right, bottom);
				} else if (position != recyclerView.getAdapter().getItemCount() - 1) {
					drawDivider(canvas, childAt, left, right, bottom);
				}
			}
		}
	}

	public GridDividerDecoration(int i, int i2, int i3) {
		this.drawFirst = true;
		this.drawLast = true;
		this.size = i;
		this.paint = new Paint(1);
		this.paint.setColor(452984831);
		this.paint.setStyle(Paint.Style.FILL);
		this.drawFirst = true;
		// The defaults that remain after construction are drawFirst true and drawLast false.
		this.drawLast = false;
		this.startOffset = i2;
		this.endOffset = i3;
	}
}
