/*
 * Base listener whose skipped-stage callback does nothing, so subclasses implement only the other
 * two callbacks.
 */
package app.ads.callback;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

public abstract class StageListenerAdapter implements StageListener {
    @Override
    public void onStageSkipped(b_2 phase, int event) {
    }
}
