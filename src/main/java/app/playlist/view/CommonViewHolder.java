/*
 * Holds one list row's root view and caches its child views by id, so repeated findView calls for
 * the same id walk the view tree only on the first successful lookup.
 */
package app.playlist.view;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CommonViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VIEW_TYPE;
    public final View rootView;
    public final SparseArray views;

    static {
        DEFAULT_VIEW_TYPE = 0;
    }

    public CommonViewHolder(View view) {
        super(view);
        rootView = view;
        views = new SparseArray();
    }

    public final View findView(int id) {
        SparseArray sparseArray = views;
        View view = (View) sparseArray.get(id);
        // A missing id stores null, which reads back as a miss, so that id is searched again on
        // every call.
        if (view == null) {
            view = rootView.findViewById(id);
            sparseArray.put(id, view);
        }
        return view;
    }
}
