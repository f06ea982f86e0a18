/*
 * Extends the decoration settings with a second helper, which ItemDividerDecoration copies into
 * helper3.
 */
package ui.recycle;

import android.content.Context;

import app.media4.TaskHolder;

public final class DividerItemBuilder extends BaseDecorationConfig {

    public final TaskHolder helper2;

    public DividerItemBuilder(Context context) {
        super(context);
        this.helper2 = new TaskHolder(this, 27);
    }
}
