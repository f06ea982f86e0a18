/*
 * Callback for a click on a button tied to a RenderView.
 */
package player.events;

import android.view.View;

public interface ViewClickListener {
    /**
     * 视图点击事件回调
     */
    void onViewClick(RenderView renderView, View button);
}
