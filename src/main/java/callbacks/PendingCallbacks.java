package callbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks waiting for one value. androidx.activity.DispatchRunnable (type 24) hands the value to
 * every waiting callback and empties the list.
 */
public final class PendingCallbacks {
    public final List<Callback> callbacks = new ArrayList<>();
    public Object value;
}
