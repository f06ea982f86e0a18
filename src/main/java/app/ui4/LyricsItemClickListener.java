/*
 * Handles taps in the status-bar lyric option lists: type 0 sets the text gravity, and any other
 * type sets what the lyric line shows. Each tap closes open dialogs and writes the choice into the
 * shared LyricOverlay settings. It then saves the choice through PreferenceHelper and updates the
 * tip on the matching activity item.
 */
package app.ui4;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityStatusBarLyrics;

import app.lyric.LyricOverlay;
import app.lyric.LyricStyle;
import app.lyric.LyricWindow;
import dialog2.BaseDialog;
import app.ui.misc.PreferenceHelper;
import android.view.Gravity;

public final class LyricsItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final int type;
  public final ActivityStatusBarLyrics activity;
  
  public LyricsItemClickListener(ActivityStatusBarLyrics activity, int type)
  {
    this.type = type;
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (this.type)
    {
    case 0: 
    {
      BaseDialog.dismissAll();
      int gravity;
      // Position 0 gives Gravity.START | CENTER_VERTICAL; every other position gives
      // Gravity.CENTER.
      if (position == 0) {
        gravity = Gravity.START | Gravity.CENTER_VERTICAL;
      } else {
        gravity = Gravity.CENTER;
      }
      LyricOverlay overlay = LyricOverlay.getInstance();
      LyricStyle settings = overlay.settings;
      settings.gravity = gravity;
      // The value is saved as soon as it is set, but the live text view is updated only if the
      // lyric window currently has one.
      PreferenceHelper.getInstance().putInt(settings.gravity, "sbar_lyric_gravity");
      LyricWindow lyricWindow = overlay.lyricWindow;
      TextView textView = lyricWindow.textView;
      if (textView != null) {
        textView.setGravity(lyricWindow.settings.gravity);
      }
      // The tip is chosen by testing for CENTER, so position 0 shows the left tip and every other
      // position shows the centre tip.
      this.activity.gravityItem.setTips(gravity == Gravity.CENTER ? R.string.sbar_lyric_gravity_center : R.string.sbar_lyric_gravity_left);
      return;
    }
    default: 
    {
      BaseDialog.dismissAll();
      // Position 1 gives content type 0, shown as the lyric tip, and any other position gives 1,
      // shown as the title tip. updateLyric then redraws the line with the new type.
      int contentType = 1;
      if (position == 1) {
        contentType = 0;
      }
      LyricOverlay overlay = LyricOverlay.getInstance();
      LyricStyle settings = overlay.settings;
      settings.contentType = contentType;
      PreferenceHelper.getInstance().putInt(settings.contentType, "sbar_lyric_content_type");
      overlay.updateLyric();
      this.activity.contentItem.setTips(contentType == 0 ? R.string.sbar_lyric_content_lyric : R.string.sbar_lyric_content_title);
      return;
    }
    }
  }
}
