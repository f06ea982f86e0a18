/*
 * Row holder for the scan list manager that keeps the name and hide/show views and the bound
 * MediaSet. Only the hide/show view is clickable. A click hands a DispatchRunnable with code 13
 * and this holder to the shared IO executor, so that work runs off the main thread.
 */
package app.ui4;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.ManagerScanListActivity;

public final class ManagerScanListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Assigned by the adapter on each bind and read by the dispatched work.
     */
    public MediaSet mediaSet;
    public final TextView nameView;
    public final TextView hideView;
    public final ManagerScanListActivity activity;
    public ManagerScanListViewHolder(final ManagerScanListActivity activity, final View itemView) {
        super(itemView);
        this.activity = activity;
        this.nameView = (TextView) itemView.findViewById(R.id.name);
        this.hideView = (TextView) itemView.findViewById(R.id.hide);
        this.hideView.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        ExecutorFactory.io().execute(new DispatchRunnable(this, 13));
    }
}
