package ic;

import android.view.View;

/**
 * Told when the user picks one item of a SelectGroupState group.
 */
public interface SelectItemCallback {

    void onItemSelected(View view, int index);
}
