package app.solver;

/** A helper of the constraint layout (barrier, group ...) that acts on the widgets it holds. */
public class HelperWidget extends LayoutWidget {
    public LayoutWidget[] widgets = new LayoutWidget[0];
    public int widgetCount;
}
