package app.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * The root widget of a constraint layout: its children, the groups they were split into and
 * whether the solver can be skipped because every group was resolved directly.
 */
public class WidgetContainer extends LayoutWidget {
    public List<LayoutWidget> children = new ArrayList<>();
    public ArrayList<WidgetGroup> groups = new ArrayList<>();
    public int optimizationLevel;
    public boolean skipSolver;
    public boolean wrapResolved;
    public boolean horizontalWrapResolved;
    public boolean verticalWrapResolved;
    public int wrapWidth;
    public int wrapHeight;
}
