package app.solver;

/** One side of a layout widget, connected (or not) to an anchor of another widget by a margin. */
public class WidgetAnchor {
    public final LayoutWidget owner;
    public final AnchorType type;
    public final AnchorResolution resolution = new AnchorResolution(this);
    public WidgetAnchor target;
    public int margin;

    public WidgetAnchor(LayoutWidget owner, AnchorType type) {
        this.owner = owner;
        this.type = type;
    }

    public int getMargin() {
        return margin;
    }
}
