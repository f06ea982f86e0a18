/*
 * AppBarLayout drag callback whose canDrag always returns false, blocking every direct drag of the
 * app bar.
 */
package appbar;

import com.google.android.material.appbar.AppBarLayout;

public final class NonDraggableAppBarCallback extends AppBarLayout.Behavior.DragCallback {
   @Override
   public final boolean canDrag(AppBarLayout layout) {
      return false;
   }
}
