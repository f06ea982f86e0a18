package app.media.music.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

/**
 * Swaps a list for its empty layout (layout_list_empty: image, text, extra text and button) when
 * the list has nothing to show. Only the main text is used; the extra line and button stay hidden.
 */
public final class EmptyStateHelper {
    public final RecyclerView recyclerView;
    public final LinearLayout emptyLayout;

    public EmptyStateHelper(RecyclerView recyclerView, LinearLayout emptyLayout) {
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        emptyLayout.findViewById(R.id.empty_text_extra).setVisibility(View.GONE);
        emptyLayout.findViewById(R.id.empty_button).setVisibility(View.GONE);
    }

    public void setEmptyText(String text) {
        ((TextView) emptyLayout.findViewById(R.id.empty_text)).setText(text);
    }

    /** Shows the empty layout in place of the list. */
    public void show() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /** Shows the list again. */
    public void hide() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
