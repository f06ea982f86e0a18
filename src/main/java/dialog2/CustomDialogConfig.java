/*
 * Configures a custom dialog: the view to embed and the margin applied to its left and right.
 */
package dialog2;

import android.view.View;

public final class CustomDialogConfig extends DialogConfig {
  public View customView;
  public int sideMargin;

}
