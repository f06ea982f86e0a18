package app.solver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Widgets connected to each other, laid out together: the widgets each chain starts from per
 * axis, the widgets to place on each axis and the measured size per axis.
 */
public class WidgetGroup {
    public List<LayoutWidget> widgets;
    public ArrayList<LayoutWidget> horizontalStarts = new ArrayList<>();
    public ArrayList<LayoutWidget> verticalStarts = new ArrayList<>();
    public Set<LayoutWidget> horizontalWidgets = new HashSet<>();
    public Set<LayoutWidget> verticalWidgets = new HashSet<>();
    public int[] groupDimensions = new int[2];
    public boolean optimizable;

    /** A group left to the solver. */
    public WidgetGroup(List<LayoutWidget> widgets) {
        this.widgets = widgets;
    }

    /** A group to resolve directly when solverNeeded is 0. */
    public WidgetGroup(List<LayoutWidget> widgets, int solverNeeded) {
        this.widgets = widgets;
        this.optimizable = solverNeeded == 0;
    }

    /** Adds the widget to the set of orientation 0 (horizontal) or 1 (vertical). */
    public void addToAxisSet(int orientation, LayoutWidget widget) {
        if (orientation == 0) {
            horizontalWidgets.add(widget);
        } else if (orientation == 1) {
            verticalWidgets.add(widget);
        }
    }
}
