/*
 * Predicate that decides whether a given View matches some condition.
 */
package app.util2;

import android.view.View;

public interface ViewFilter {

    boolean matches(View view);
}
