/*
 * Handles message-dialog button clicks: type 0 is negative and calls negativeListener with -2, any
 * other type is positive and calls positiveListener with -1, the DialogInterface BUTTON_NEGATIVE
 * and BUTTON_POSITIVE values.
 */
package dialog2;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
  public final MessageDialogConfig config;
  public final int buttonType;
  public final TypedDialog dialog;

  public ButtonClickListener(TypedDialog dialog, MessageDialogConfig config, int buttonType) {
    this.buttonType = buttonType;
    this.dialog = dialog;
    this.config = config;
  }

  @Override
  public void onClick(View view) {
    BaseDialog dialog = this.dialog;
    MessageDialogConfig config = this.config;
    switch (this.buttonType) {
      // 取消按钮
      case 0: {
        DialogInterface.OnClickListener listener = config.negativeListener;
        if (listener != null) {
          // When a listener is set the dialog stays open, and closing it is left to that listener.
          listener.onClick(dialog, -2);
        } else {
          dialog.dismiss();
        }
        break;
      }
      // 确认按钮
      default: {
        DialogInterface.OnClickListener listener = config.positiveListener;
        if (listener != null) {
          listener.onClick(dialog, -1);
        } else {
          dialog.dismiss();
        }
        break;
      }
    }
  }
}
