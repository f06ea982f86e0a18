package app.solver;

/**
 * A widget of the constraint layout: its frame, its anchors (left, right, top, bottom, baseline,
 * center; the horizontal pair at 0-1, the vertical one at 2-3) and what the direct resolution
 * of its group needs. A dimension behaviour of 3 is a size matched to the constraints, 2 one
 * wrapping the content.
 */
public class LayoutWidget {
    public final WidgetAnchor left = new WidgetAnchor(this, AnchorType.LEFT);
    public final WidgetAnchor top = new WidgetAnchor(this, AnchorType.TOP);
    public final WidgetAnchor right = new WidgetAnchor(this, AnchorType.RIGHT);
    public final WidgetAnchor bottom = new WidgetAnchor(this, AnchorType.BOTTOM);
    public final WidgetAnchor baseline = new WidgetAnchor(this, AnchorType.BASELINE);
    public final WidgetAnchor center = new WidgetAnchor(this, AnchorType.CENTER);
    public final WidgetAnchor[] anchors = {left, right, top, bottom, baseline, center};
    public final int[] dimensionBehaviours = new int[2];
    public LayoutWidget parent;
    public WidgetGroup group;
    public int x;
    public int y;
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public int baselineDistance;
    public int endOffsetX;
    public int endOffsetY;
    public float ratio;
    public int ratioSide;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    public boolean optimizable;
    public boolean optimized;
    public boolean resolved;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }

    /** The width for orientation 0, the height for 1. */
    public int getLength(int orientation) {
        if (orientation == 0) {
            return getWidth();
        }
        return orientation == 1 ? getHeight() : 0;
    }

    public void setHorizontalBehaviour(int behaviour) {
        dimensionBehaviours[0] = behaviour;
    }

    public void setVerticalBehaviour(int behaviour) {
        dimensionBehaviours[1] = behaviour;
    }

    /** Forgets the resolution of every anchor, before the groups are built again. */
    public void resetResolution() {
        for (WidgetAnchor anchor : anchors) {
            AnchorResolution resolution = anchor.resolution;
            resolution.dependents.clear();
            resolution.targetResolution = null;
            resolution.offset = 0;
            resolution.connectionType = 0;
        }
    }
}
