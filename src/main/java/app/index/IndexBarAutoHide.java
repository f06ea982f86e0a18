/*
 * Runnable that acts on a RecyclerIndexBar by mode: 0 hides the bar, 1 moves the letter offset
 * toward the start, and any other value moves it toward the end, reposting itself every 200 ms
 * until that edge is reached or the letters fit.
 */
package app.index;

import android.view.View;

import com.prisario.music.view.index.RecyclerIndexBar;

public final class IndexBarAutoHide implements Runnable {
    public final RecyclerIndexBar indexBar;
    public final int mode;

    public IndexBarAutoHide(RecyclerIndexBar indexBar, int mode) {
        this.mode = mode;
        this.indexBar = indexBar;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:  // hide the bar
                this.indexBar.setVisibility(View.GONE);
                return;
            case 1:  // scroll the letters towards the start
                // Offset 0 is the start edge and height - contentHeight is the end edge; e.g.
                // offset -50 with step 30 goes to -20, is then clamped to 0, and the next run
                // stops.
                if (!(this.indexBar.contentHeight <= (float) this.indexBar.getHeight())
                        && !(this.indexBar.offset >= 0.0f)) {
                    this.indexBar.setOffset(Math.min(this.indexBar.offset + this.indexBar.scrollStep, 0.0f));
                    this.indexBar.postDelayed(this, 200L);
                }
                return;
            case 2:  // scroll the letters towards the end
            default:
                if (!(this.indexBar.contentHeight <= (float) this.indexBar.getHeight())
                        && !(this.indexBar.offset <= this.indexBar.getHeight() - this.indexBar.contentHeight)) {
                    this.indexBar.setOffset(Math.max(this.indexBar.offset - this.indexBar.scrollStep, this.indexBar.getHeight() - this.indexBar.contentHeight));
                    this.indexBar.postDelayed(this, 200L);
                    return;
                }
                return;
        }
    }
}
