/*
 * Runs one button slide animation, chosen by mode, that moves the button along Y by its height
 * plus its bottom margin.
 */
package app.fab;

import com.prisario.libfloatingbutton.FloatingActionButton;

public final class VisibilityRunnable implements Runnable {
    public final int mode;
    public final FloatingActionButton fab;

    public VisibilityRunnable(FloatingActionButton fab, int m) {
        this.mode = m;
        this.fab = fab;
    }

    @Override
    public final void run() {
        int  m = this.mode;
        FloatingActionButton _this = this.fab;
        // Mode 0 slides back in from offset to 0; any other mode slides out from 0 to offset.
        switch (m) {
            case 0:
                int height = _this.getHeight();
                // Height 56 and margin 16 give translation from 72 to 0.
                FloatingActionButton.animateTranslationY(_this, FloatingActionButton.readMarginBottom(_this) + height, 0, 0);

                break;
            default:
                int height2 = _this.getHeight();
                FloatingActionButton.animateTranslationY(_this, 0, FloatingActionButton.readMarginBottom(_this) + height2, 4);




        } //end of switch
    }
}
//end of VisibilityRunnable
