package app.skin;

import android.view.View;

/**
 * Styles one tagged view for a theme. ThemeManager hands every view that carries a tag to the
 * interpreter of the screen first; returning false leaves the tag to the app's fallback
 * interpreter and then to ThemeManager's own tags.
 */
public interface TagInterpreter {

    /**
     * @param theme the theme being applied
     * @param tag   the view's tag, usually a String naming the view's role
     * @param view  the tagged view
     * @return true when the tag was handled here
     */
    boolean interpretTag(Theme theme, Object tag, View view);
}
