package app.solver;

/** The side of a layout widget that an anchor stands for. */
public enum AnchorType {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    BASELINE,
    CENTER
}
