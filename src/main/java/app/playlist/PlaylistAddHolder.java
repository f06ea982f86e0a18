/*
 * List delegate for the add-playlist row, chosen for view type 4. It binds a label with the set's
 * albumCount in parentheses, wires the add icon to a ClickDispatcher with code 8, and applies the
 * current theme to the row. setActivity must run before convert, which reads the label string
 * through the activity.
 */
package app.playlist;

import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.playlist.view.ItemDelegate;
import app.playlist.view.CommonViewHolder;

import app.skin.ThemeManager;

import app.video.ui.ClickDispatcher;

public final class PlaylistAddHolder implements ItemDelegate {
	public TextView playlistCountView;
	public BaseActivity activity;

	@Override
	public void setActivity(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void convert(CommonViewHolder commonViewHolder, Object o) {
		MediaSet set = (MediaSet) o;
		playlistCountView = (TextView) commonViewHolder.findView(R.id.tv_add_playlist);
		ImageView imageViewAdd = (ImageView) commonViewHolder.findView(R.id.iv_add_playlist);
		imageViewAdd.setOnClickListener(new ClickDispatcher(this,8));
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.activity.getString(R.string.player_playlist));
		buffer.append("  ");
		buffer.append("(");
		// The text reads as the label, two spaces, then the count, for example "(3)".
		buffer.append(String.valueOf(set.albumCount));
		buffer.append(")");
		this.playlistCountView.setText(buffer.toString());
		ThemeManager.getInstance().apply(commonViewHolder.rootView);
	}

	@Override
	public boolean isForViewType(int viewType, Object o) {
		// Only the view type decides; the cast item plays no part in the result.
		MediaSet set = (MediaSet) o;
		return viewType == 4;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.fragment_playlist_add_item;
	}
}
