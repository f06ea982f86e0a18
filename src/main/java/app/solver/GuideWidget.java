package app.solver;

/** A guide line of the constraint layout: a widget that other widgets are placed against. */
public class GuideWidget extends LayoutWidget {
}
