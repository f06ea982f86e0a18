/*
 * Dismisses its dialog once the bottom sheet reaches STATE_HIDDEN, which completes the hide that
 * BaseDialog.dismiss() starts; sliding is ignored.
 */
package dialog2;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetHideCallback extends BottomSheetBehavior.BottomSheetCallback {
  public final BaseDialog dialog;

  public BottomSheetHideCallback(BaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onStateChanged(@NonNull View bottomSheet, int newState) {
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
      dialog.dismiss();
    }
  }

  @Override
  public void onSlide(@NonNull View bottomSheet, float slideOffset) {
  }
}
