/*
 * Binds one MediaItem into a compact control row and opens the music play screen when that row is
 * tapped. updateItem stores the item and fills the title, the artist line and the album art, then
 * reapplies the theme to the row. The click handler does not read the stored item; it only needs
 * the host fragment's activity.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.lb.library.AndroidUtil;

import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.viewpager.PageHolder;
import app.skin.ThemeManager;
import state.LaunchState;

public final class MusicControlHolder extends PageHolder implements View.OnClickListener {
   public MediaItem item;
   public final MusicControlFragment host;
   public final TextView titleView;
   public final TextView artistView;
   public final ImageView albumView;

   public MusicControlHolder(MusicControlFragment host, View view) {
      super(view);
      this.host = host;
      this.titleView = (TextView) view.findViewById(R.id.item_main_control_title);
      this.artistView = (TextView) view.findViewById(R.id.item_main_control_artist);
      this.albumView = (ImageView) view.findViewById(R.id.item_main_control_album);
      view.findViewById(R.id.music_control_parent).setOnClickListener(this);
   }

   /**
    * When showSwitchHint is true, the artist line shows the sliding hint string in place of the
    * artist. The theme is applied to the whole row only after all content has been set.
    */
   public final void updateItem(MediaItem item, boolean showSwitchHint) {
      this.item = item;
      this.titleView.setText(item.displayName);
      TextView artistView = this.artistView;
      if (showSwitchHint) {
         artistView.setText(R.string.sliding_to_swtich);
      } else {
         artistView.setText(item.artist);
      }

      int placeholder = com.bumptech.glide.d_2.t(-1);
      String artUri = CommonUtils.getAlbumArtUri(item);
      AppUtils.loadGifOrImage(this.albumView, artUri, placeholder);
      ThemeManager.getInstance().applyWithInterpreter(this.view, this.host);
   }

   @Override
   public final void onClick(View view) {
      // The launch needs both the parent id match and a true result from
      // AppUtils.isThrottleElapsed(). A tap that fails either check does nothing.
      if (view.getId() == R.id.music_control_parent && AppUtils.isThrottleElapsed()) {
         int flag = MusicControlFragment.DEFAULT_FLAG;
         AndroidUtil.start(this.host.activity, MusicPlayActivity.class);
         // LaunchState.isInitialized is set only after start has been requested for
         // MusicPlayActivity.
         LaunchState.isInitialized = true;
      }
   }
}
