package adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Calculates the vertical offset of each cell in a grid, starting a new row when the spans of a row are used up
 */
public final class GridOffsetCalculator extends LayoutCalculator {
    public int usedSpan;  // (包含当前列)当前已使用的列数
    public final int spanCount;
    public final GridLayoutManager.SpanSizeLookup spanLookup;

    /**
     * @param layoutManager layout manager
     * @param sizeCallback size call back
     */
    public GridOffsetCalculator(GridLayoutManager layoutManager, SpanIndexAdapter sizeCallback) {
        // usedSpan and total start at 0 and are never reset here. calculate must be called for 0
        // to count - 1 in order.
        super(sizeCallback);
        this.spanCount = layoutManager.getSpanCount();
        this.spanLookup = layoutManager.getSpanSizeLookup();
    }

    /**
     * Calculate offsets
     * @param index index
     * @param count count
     * @param itemHeight row height
     */
    @Override
    public final void calculate(int index, int count, int itemHeight) {
        // get the span size
        GridLayoutManager.SpanSizeLookup spanLookup = this.spanLookup;
        //The span size of the cell
        int span = spanLookup == null ? 1 : spanLookup.getSpanSize(index);
        // Example with spanCount 3 and spans 1, 1, 2: offsets are 0, 0, h. After the last cell,
        // total is 2h.
        int used = span + usedSpan; //获取当前cell列号
        if (used > spanCount) { //当前cell列号 > 总列数，则换行
            usedSpan = span;
            total = total + itemHeight;
            offsets[index] = total;
        } else { //否则不换行，total不用更新
            usedSpan = used;
            offsets[index] = total;
        }
        if (index == count - 1 && usedSpan > 0) { //最后一个cell且使用了列数，则下次需要换行
            total = total + itemHeight;
        }
    }
}
