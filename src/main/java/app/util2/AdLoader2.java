package app.util2;

/**
 * Work handed one object at a time: a notification run on each listener of a list
 * (PurchaseStore's listeners), or a setting written into a target (AdViewStyler into an
 * AdFilter).
 */
public interface AdLoader2 {
    void onLoaded(Object target);
}
