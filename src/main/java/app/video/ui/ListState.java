/*
 * A plain holder that pairs an ArrayList with a list of headers and has no behaviour of its own.
 */
package app.video.ui;

import java.util.ArrayList;
import java.util.List;

public final class ListState {

    public ArrayList list;
    public List headers;

}
