/*
 * Draws a 2-pixel line between RecyclerView rows in the color passed to the constructor.
 * getItemOffsets reserves 2 pixels below every adapter item except the last. onDraw paints a line
 * into that gap under each attached child except the bottom-most one, spanning the width inside
 * the parent's padding.
 */
package app.playlist.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;

    public ListDividerDecoration(int dividerColor) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(dividerColor);
        // The 2-pixel stroke matches the 2-pixel gap reserved in getItemOffsets.
        paint.setStrokeWidth(2);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (childAdapterPosition < parent.getAdapter().getItemCount() - 1) { // 除最后一项外，底部留出 2px
            outRect.bottom = 2;
        } else {
            outRect.bottom = 0;
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + 0;
        int right = parent.getWidth() - parent.getPaddingRight() - 0;
        int childCount = parent.getChildCount();
        // Stopping one short of childCount leaves the bottom-most attached child without a line,
        // whether or not more items follow below the screen.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int top1 = view.getBottom() + params.bottomMargin - 0; //距离上面view的底部距离
            int bottom1 = top1 + 2; //画粗度为2px
            canvas.drawLine(left, top1, right, bottom1, paint);
        }
    }
}
