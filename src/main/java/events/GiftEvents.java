package events;

import app.event.EventBus;
import callback.ResultCallback;

/**
 * Where GiftManager reports what happened to the gift lists (kind 2, the gift wall): each result
 * is posted on the app's EventBus, so the screens that show gifts can refresh.
 */
public final class GiftEvents implements ResultCallback {
    public final int kind;

    public GiftEvents(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        EventBus.getInstance().post(result);
    }
}
