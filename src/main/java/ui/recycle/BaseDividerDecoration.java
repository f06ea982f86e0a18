/*
 * Draws a full-width divider after each row of a RecyclerView except the last row, either as the
 * theme drawable or, when the config has a colour source, as a painted line. getItemOffsets
 * reserves the gap below each row (above it in reverse layouts) and onDraw paints into that same
 * gap. Both skip the last row counted by lastRowCount, and both size the gap through
 * ItemDividerDecoration.getDividerSize. In grids, positions are mapped to span group indexes and
 * only each row's first-span item draws, so there is one divider per row.
 */
package ui.recycle;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.WeakHashMap;

import app.media4.MediaScanner;
import download.BackgroundTask2;

public abstract class BaseDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = {android.R.attr.listDivider};

    /**
     * Set to 3 for a painted line and 1 for a drawable; onDraw compares it with 1 for the geometry
     * and passes it through EnumOrdinals.ordinal to pick the drawing call.
     */
    public int orientation;
    public androidx.work.p_2 colorSource;
    public Paint paint;
    public Key sizeProvider;
    public MediaScanner divider;
    public final BackgroundTask2 helper;

    public BaseDividerDecoration(BaseDecorationConfig config) {
        orientation = 1;
        if (config.colorSource != null) {
            orientation = 3;
            colorSource = config.colorSource;
            paint = new Paint();
            // With a colour source a size provider is always set, so getDividerSize never falls
            // back to a drawable height on this path.
            if ((sizeProvider = config.sizeProvider) == null) {
                sizeProvider = new androidx.cardview.widget.c_2(this, 20);
            }
        } else {
            orientation = 1;
            // The TypedArray is recycled right after use, so the drawable has to be taken out of
            // it first.
            TypedArray a = config.context.obtainStyledAttributes(ATTRS);
            Drawable drawable = a.getDrawable(0);
            a.recycle();
            divider = new MediaScanner(this, drawable, 18);
            // Here sizeProvider may stay null, and then the drawable's intrinsic height sets the
            // gap.
            sizeProvider = config.sizeProvider;
        }
        this.helper = config.helper;
    }

    /**
     * Walks back from the last position to the nearest item at span index 0 and counts from there
     * to the end. With 11 single-span items in 3 columns, position 10 is at index 1 and 9 at index
     * 0, giving 11 - 9 = 2. Non-grid layouts, and grids where no item is at index 0, give 1.
     */
    public static int lastRowCount(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            GridLayoutManager.SpanSizeLookup sizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int count = recyclerView.getAdapter().getItemCount();
            for (int pos = count - 1; pos >= 0; pos--) {
                if (sizeLookup.getSpanIndex(pos, spanCount) == 0) return count - pos;
            }
        }
        return 1;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int count = itemPosition + lastRowCount(parent);
        // Items in the last row get no gap: with 11 items and 2 in the last row, positions 9 and
        // 10 reach 11 and return, while 8 gives 10 and keeps its gap. The same count - lastRow
        // bound is used in onDraw, so dividers are drawn only where space was reserved.
        if (count >= parent.getAdapter().getItemCount()) return;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            // Grid positions become row indexes, so getDividerSize is asked per row, not per item.
            itemPosition = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemPosition, layoutManager.getSpanCount());
        }
        helper.getClass();
        // getDividerSize lives on ItemDividerDecoration, so this decoration works only as that
        // subclass.
        ItemDividerDecoration italicTypefaceSpan = (ItemDividerDecoration) this;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // In a reversed list the next item lies above, so the gap goes on top; otherwise it goes
        // below.
        if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getReverseLayout()) {
            outRect.set(0, italicTypefaceSpan.getDividerSize(parent, itemPosition), 0, 0);
        } else {
            outRect.set(0, 0, 0, italicTypefaceSpan.getDividerSize(parent, itemPosition));
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        int lastRow = lastRowCount(parent);
        int childCount = parent.getChildCount();
        // lastSize holds the highest adapter position seen so far; a child whose position is lower
        // than an earlier child's draws nothing and keeps that value.
        int lastSize = -1;
        for (int layoutPosition = 0; layoutPosition < childCount; layoutPosition++) {
            View view = parent.getChildAt(layoutPosition);
            int newSize = parent.getChildAdapterPosition(view);
            if (newSize < lastSize) newSize = lastSize;
            else if (newSize < count - lastRow) {
                boolean isLastColumn = false;
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
                    // In a grid only the item at span index 0 draws, so each row gets one
                    // full-width divider rather than one per column.
                    isLastColumn = glm.getSpanSizeLookup().getSpanIndex(newSize, glm.getSpanCount()) > 0;
                }
                if (!isLastColumn) {
                    int position;
                    if (parent.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager glm2 = (GridLayoutManager) parent.getLayoutManager();
                        position = glm2.getSpanSizeLookup().getSpanGroupIndex(newSize, glm2.getSpanCount());
                    } else {
                        position = newSize;
                    }
                    helper.getClass();
                    ItemDividerDecoration spanSizeLookup = (ItemDividerDecoration) this;
                    Rect rect = new Rect(0, 0, 0, 0);
                    // Translations are added so the divider moves with its row while the row is
                    // animated.
                    int translationX = (int) view.getTranslationX();
                    int translationY = (int) view.getTranslationY();
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int paddingLeft = parent.getPaddingLeft();
                    spanSizeLookup.helper3.getClass();
                    // The divider spans the parent's width inside its horizontal padding, not just
                    // the item's width.
                    rect.left = paddingLeft + translationX;
                    rect.right = parent.getWidth() - parent.getPaddingRight() + translationX;
                    int dividerHeight = spanSizeLookup.getDividerSize(parent, position);
                    RecyclerView.LayoutManager manager = parent.getLayoutManager();
                    boolean reverse = manager instanceof LinearLayoutManager
                            && ((LinearLayoutManager) manager).getReverseLayout();
                    if (spanSizeLookup.orientation == 1) {
                        if (reverse) {
                            // Reverse layout: a band of dividerHeight ending at the item's top
                            // margin edge.
                            rect.bottom = (view.getTop() - params.topMargin) + translationY;
                            rect.top = rect.bottom - dividerHeight;
                        } else {
                            // Normal layout: a band starting below the bottom margin, the same
                            // space that getItemOffsets reserved.
                            rect.top = view.getBottom() + params.bottomMargin + translationY;
                            rect.bottom = rect.top + dividerHeight;
                        }
                    } else {
                        // a painted line is drawn through the middle of the gap
                        int half = dividerHeight / 2;
                        if (reverse) {
                            rect.top = view.getTop() - params.topMargin - half + translationY;
                        } else {
                            rect.top = android.support.v4.media.b_2.b(view.getBottom(), params.bottomMargin,
                                    half, translationY);
                        }
                        // Top equals bottom, so the line is horizontal and its thickness comes
                        // from the paint's stroke width.
                        rect.bottom = rect.top;
                    }
                    // An ordinal of 0 draws the drawable into the band; 2 draws the line with the
                    // colour and stroke size from the config.
                    int caseValue = enums.EnumOrdinals.ordinal(spanSizeLookup.orientation);
                    if (caseValue != 0) {
                        if (caseValue == 1) {
                            throw new NullPointerException();
                        }
                        if (caseValue == 2) {
                            spanSizeLookup.paint.setColor(spanSizeLookup.colorSource.a);
                            spanSizeLookup.paint.setStrokeWidth(spanSizeLookup.sizeProvider.getSize());
                            canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, spanSizeLookup.paint);
                        }
                    } else {
                        Drawable drawable = (Drawable) spanSizeLookup.divider.owner;
                        drawable.setBounds(rect);
                        drawable.draw(canvas);
                    }
                }
            }
            lastSize = newSize;
        }
    }
}
