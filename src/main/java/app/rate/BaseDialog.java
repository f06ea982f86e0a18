/*
 * Abstract Dialog base that declares itself a dismiss listener and defines darkTheme as 0.
 */
package app.rate;

import android.app.Dialog;
import android.content.DialogInterface;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    public static final int darkTheme = 0;

    protected BaseDialog() {
        super(null);
    }

}
