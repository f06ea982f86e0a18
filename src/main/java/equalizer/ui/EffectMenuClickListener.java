/*
 * Click handler for the effect edit dialog that EffectAdapter's long press builds. Every click
 * first dismisses the dialog. Row 0 opens RenameEffectDialog with the effect under the "data"
 * argument, and row 1 removes the effect from EffectManager and shows a success toast. The stored
 * position selects a switch branch, and both branches do the same work.
 */
package equalizer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.equalizer.Effect;

import app.thread.CommonUtils;
import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.dialog.effect.RenameEffectDialog;
import dialog2.BaseDialog;
import dialog2.ListDialogConfig;

public final class EffectMenuClickListener implements AdapterView.OnItemClickListener {
  /**
   * Mode set by the creator, and EffectAdapter passes 0; the clicked row arrives separately as
   * onItemClick's position.
   */
  public final int position;
  public final Activity activity;
  public final ListDialogConfig dialog;
  public final Effect effect;

  public EffectMenuClickListener(
      BActivity activity,
      ListDialogConfig dialog,
      Effect effect,
      int position) {
    this.position = position;
    this.activity = activity;
    this.dialog = dialog;
    this.effect = effect;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    int i = this.position;
    Activity activity = this.activity;
    Effect effect = this.effect;
    ListDialogConfig dialog = this.dialog;
    switch (i) {
      case 0:
        {
          BaseDialog.dismissByConfig(
              activity, dialog);
          // Any row other than 0 or 1 only dismisses the dialog.
          if (position == 0) {
            RenameEffectDialog dialog2 = new RenameEffectDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", effect);
            dialog2.setArguments(bundle);
            // The cast holds because the constructor accepts only a BActivity.
            BActivity bActivity = (BActivity) activity;
            dialog2.show(bActivity.getSupportFragmentManager(), null);
          } else if (position == 1) {
            EffectManager equalizer = (EffectManager) EffectController.getInstance().data;
            equalizer.removeEffect(effect);
            CommonUtils.showToastResId(
                R.string.delete_success, activity);
          }
          break;
        }
      default:
        BaseDialog.dismissByConfig(
            activity,
            dialog);
        if (position == 0) {
          RenameEffectDialog dialog2 = new RenameEffectDialog();
          Bundle bundle = new Bundle();
          bundle.putParcelable("data", effect);
          dialog2.setArguments(bundle);
          BActivity bActivity = (BActivity) activity;
          dialog2.show(bActivity.getSupportFragmentManager(), null);
        } else if (position == 1) {
          EffectManager equalizer = (EffectManager) EffectController.getInstance().data;
          equalizer.removeEffect(effect);
          CommonUtils.showToastResId(
              R.string.delete_success, activity);
        }
    }
  }
}
