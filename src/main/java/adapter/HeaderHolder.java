/*
 * Header row of the playlist selection list: it applies the current theme to its view, and a click
 * opens NewPlaylistDialog.newInstance(0) through the hosting activity's fragment manager.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseActivity;

import app.dialog.NewPlaylistDialog;
import app.skin.ThemeManager;

public final class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public HeaderHolder(View view) {
        super(view);
        itemView.setOnClickListener(this);
        ThemeManager.getInstance().apply(view);
    }

    @Override
    public final void onClick(View view) {
        // The view's context must be a BaseActivity; any other context makes this cast throw.
        BaseActivity activity = (BaseActivity) view.getContext();
        NewPlaylistDialog.newInstance(0).show(activity.getSupportFragmentManager(), null);
    }
}
