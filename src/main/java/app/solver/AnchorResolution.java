package app.solver;

/**
 * The resolution of one anchor: its position is the target resolution's plus the offset; a
 * connection type of 1 marks it resolved.
 */
public class AnchorResolution extends ResolveNode {
    public final WidgetAnchor anchor;
    public AnchorResolution targetResolution;
    public float offset;
    public int connectionType;

    public AnchorResolution(WidgetAnchor anchor) {
        this.anchor = anchor;
    }
}
