package filter;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;

import app.query.MediaQuery;

/**
 * Picks the gift to show in one slot of the app: the first gift that is not hidden, names an app
 * and is not installed yet (unless includeInstalled). slot says which place asks (1 = the row in
 * the track list).
 */
public final class GiftFilter implements MediaQuery {
    public final boolean includeInstalled;
    public final int slot;

    public GiftFilter(boolean includeInstalled, int slot) {
        this.includeInstalled = includeInstalled;
        this.slot = slot;
    }

    @Override
    public Object filter(ArrayList items) {
        for (Object item : items) {
            GiftEntity entity = (GiftEntity) item;
            if (!entity.hidden && entity.packageName != null && (includeInstalled || !entity.installed)) {
                return entity;
            }
        }
        return null;
    }
}
