/*
 * Wraps a view supplied by the caller, such as a header, without binding anything.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacerHolder extends RecyclerView.ViewHolder {
    public SpacerHolder(View itemView) {
        super(itemView);
    }
}
