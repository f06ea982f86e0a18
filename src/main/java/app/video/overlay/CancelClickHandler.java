package app.video.overlay;

import android.content.DialogInterface;

/**
 * The negative button of a message dialog, chosen by kind; every kind closes the dialog without
 * acting on its owner (kind 4: the lyric file rename dialog).
 */
public final class CancelClickHandler implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public CancelClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
