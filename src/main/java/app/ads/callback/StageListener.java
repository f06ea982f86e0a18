/*
 * Contract for stage callbacks keyed by a b_2 phase and an int event: a plain event, a skipped
 * stage, and an event that carries a message.
 */
package app.ads.callback;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

public interface StageListener {
    void onStageEvent(b_2 phase, int event);

    void onStageSkipped(b_2 phase, int event);

    void onStageEventDetail(b_2 phase, int event, String message);
}
