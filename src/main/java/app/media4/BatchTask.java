/*
 * Runnable that passes its stored list to e_2.E0 when run. Every branch of the switch, including
 * kinds other than 0 to 2, makes that same call, so kind does not change what happens.
 */
package app.media4;

import com.bumptech.glide.e_2;

import java.util.List;

public final class BatchTask implements Runnable {

    public final List items;
    public final int kind;

    public BatchTask(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                List mediaItems = items;
                e_2.E0(mediaItems);
                break;
            case 1:
                e_2.E0(items);
                break;
            case 2:
                e_2.E0(items);
                break;
            default:
                e_2.E0(items);
                break;
        }
    }

}
