package app.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;


/**
 * Base class providing the adapter to populate pages inside of a ViewPager.
 */
public abstract class PagerAdapter {
    public final DataSetObservable observable;

    public DataSetObserver observer;

    public PagerAdapter() {
        observable = new DataSetObservable();
    }

    public abstract PageHolder instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, PageHolder page);

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /* Notifies the single observer first, then all observers of the observable. */
    public final void notifyDataChanged() {
        // The single observer is read and called under the adapter lock, so setObserver cannot
        // swap it mid-call. The observable is notified outside that lock.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    /* Sets the single observer that is notified when the data set changes. */
    public final void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

}
