/*
 * Adds bottom space under the last row of a RecyclerView only. It reads the item count from the
 * adapter held by the given PlaylistFragment, and every other row gets no bottom offset.
 */
package app.video.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BottomSpaceDecoration extends RecyclerView.ItemDecoration
{

	public final PlaylistFragment adapter;
	public final int bottomSpace;

	public BottomSpaceDecoration(PlaylistFragment adapter, int bottomSpace)
	{
		this.adapter = adapter;
		this.bottomSpace = bottomSpace;
	}

	public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State r)
	{
		super.getItemOffsets(rect, view, recyclerView, r);
		// The last position is the count minus one, so with 10 items only position 9 gets the
		// space.
		if(recyclerView.getChildAdapterPosition(view) == -1 + adapter.adapter.getItemCount())
		{
			rect.bottom = bottomSpace;
		}
		else
		{
			rect.bottom = 0;
		}
	}
}
