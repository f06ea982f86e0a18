/*
 * List delegate for a playlist row, chosen for any view type above 4. convert binds a MediaSet's
 * cover, title, song count and menu click listener. The touch-feedback callbacks dim the row to
 * 0.6 alpha while selected and restore full opacity afterwards. Those callbacks use the root view
 * stored by convert, so they rely on convert having run for this holder.
 */
package app.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionClickListener;

import com.bumptech.glide.d_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.playlist.view.ItemDelegate;
import app.playlist.view.CommonViewHolder;

import app.skin.ThemeManager;

import ui.recycle.ItemTouchFeedback;

import app.util2.AppUtils;
import app.util4.CommonUtils;

public final class PlaylistItemHolder implements ItemDelegate, ItemTouchFeedback {
	public BaseActivity activity;
	public ImageView imageView;
	public ImageView menuView;
	public TextView titleView;
	public TextView extraView;
	public View rootView;

	@Override
	public void resetState() {
		this.rootView.setAlpha(1.0f);
	}

	@Override
	public void setActivity(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void onItemSelected() {
		this.rootView.setAlpha(0.6f);
	}

	@Override
	public void convert(CommonViewHolder commonViewHolder, Object obj) {
		MediaSet set = (MediaSet) obj;
		this.imageView = (ImageView) commonViewHolder.findView(R.id.music_item_image);
		this.menuView = (ImageView) commonViewHolder.findView(R.id.music_item_menu);
		this.titleView = (TextView) commonViewHolder.findView(R.id.music_item_title);
		this.extraView = (TextView) commonViewHolder.findView(R.id.music_item_extra);
		// The listener receives code 3, this holder and the bound set.
		this.menuView.setOnClickListener(new ActionClickListener(3, this, set));
		View view = commonViewHolder.rootView;
		this.rootView = view;
		int setId = set.mediaSetId;
		// Sets with id above 1 load art from their album art URI, with d_2.t(setId) passed as
		// well; ids of 1 and below only get d_2.t(setId) through clearAndSetImage.
		if (setId > 1) {
			AppUtils.loadGifOrImage(this.imageView, CommonUtils.getSetAlbumArtUri(set), d_2.t(setId));
		} else {
			AppUtils.clearAndSetImage(this.imageView, d_2.t(setId));
		}
		this.titleView.setText(set.name);
		// The count line comes from c_2.G applied to musicCount.
		this.extraView.setText(com.bumptech.glide.c_2.G(set.musicCount));
		ThemeManager.getInstance().apply(view);
	}

	@Override
	public boolean isForViewType(int viewType, Object o) {
		MediaSet set = (MediaSet) o;
		return viewType > 4;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.fragment_playlist_item;
	}
}
