package app.ui.click;

/**
 * Callback that MyTabLayout holds and reports to when its window becomes visible; the tab layout
 * casts it to the concrete callback it was given.
 */
public interface WindowVisibilityCallback {
}
