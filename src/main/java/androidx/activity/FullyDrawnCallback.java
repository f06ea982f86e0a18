/*
 * Adapts the activity's reportFullyDrawn to a Kotlin Function0: each invoke reports the activity
 * fully drawn and returns null.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class FullyDrawnCallback implements Function0 {
    public final ComponentActivity activity;

    public FullyDrawnCallback(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
