/*
 * Hides or shows a floating action button as a RecyclerView scrolls, after first passing each
 * scroll callback on to an optional delegate listener.
 */
package app.fab;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.libfloatingbutton.FloatingActionButton;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    /**
     * May stay null; both callbacks then skip forwarding.
     */
    public RecyclerView.OnScrollListener delegate;
    /**
     * Defaults to 0, so any nonzero vertical move toggles the button; with 10, dy of 10 is ignored
     * and 11 hides it.
     */
    public int minScrollDistance;
    public final FloatingActionButton fab;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Forwarding comes before the threshold check, so the delegate sees every scroll, even
        // small ones.
        if (this.delegate != null) this.delegate.onScrolled(recyclerView, dx, dy);
        if (Math.abs(dy) > this.minScrollDistance) {
            FloatingActionButton  _this = this.fab;
            // Positive dy hides the button and negative dy shows it.
            if (dy > 0) _this.hide();
            else
                _this.setShown(true);
        }// end of it

    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (this.delegate != null) this.delegate.onScrollStateChanged(recyclerView, newState);
    }

    public FabScrollListener(FloatingActionButton fab2) {
        super();
        this.fab = fab2;
    }
}
//end of FabScrollListener
