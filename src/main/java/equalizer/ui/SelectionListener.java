/*
 * Single-method callback that reports a chosen position to its owner.
 */
package equalizer.ui;

public interface SelectionListener {
  void onSelected(int position);
}
