/*
 * Contract for an ActivityAccredit dialog: build its view around confirm and cancel actions,
 * resize that view, and apply window settings taken from an OperationParam.
 */
package app.ui2;

import android.view.View;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.entity.OperationParam;

import app.accredit.AccreditAction;

public interface AccreditDialogCallback {

    View createView(ActivityAccredit activity, AccreditAction onConfirm, AccreditAction onCancel);

    void adjustLayout(ActivityAccredit activity);

    void onAccredit(ActivityAccredit activity, OperationParam config);
}
