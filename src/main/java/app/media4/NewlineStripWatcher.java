/*
 * Turns Enter in a single-line input into field navigation. Any CR or LF typed into inputField is
 * removed, then focus moves to nextField, or the keyboard is hidden when there is none.
 */
package app.media4;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util3.AppUtils;

// 输入框回车后自动清除换行符并跳转到下一个输入框
public final class NewlineStripWatcher implements TextWatcher {
  public final EditText inputField;
  public final EditText nextField;

  public NewlineStripWatcher(EditText inputField, EditText nextField) {
    this.inputField = inputField;
    this.nextField = nextField;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    String str = s.toString();
    if (str.contains("\r") || str.contains("\n")) {
      str = str.replace("\r", "");
      str = str.replace("\n", "");
      // setText fires this watcher again, but the text now has no line breaks, so the second pass
      // does nothing.
      inputField.setText(str);
      inputField.clearFocus();
      if (nextField != null) {
        nextField.requestFocus();
        // Puts the cursor at the end of the next field's existing text.
        nextField.setSelection(nextField.getText().length());
      } else {
        AppUtils.hideKeyboard(inputField.getContext(), inputField);
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
