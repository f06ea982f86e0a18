/*
 * Presents a vertical list of extra playback options (bookmark, favorite, share) in a panel over
 * the video player. A back button and a tap outside the list both call g(). A tap outside also
 * turns off immersive mode and refreshes the video overlay view.
 */
package app.video.overlay;

import android.view.View;

import androidx.appcompat.app.v_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media4.VideoAspectHelper;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class OtherPanel extends v_2 implements View.OnClickListener {

  public RecyclerView optionsRecycler;

  /**
   * The row order is fixed. OtherOptionsAdapter relies on index 1 being the favorite entry when it
   * picks that row's text.
   */
  public static final int[] labels = new int[] {
      R.string.play_bookmark, R.string.favorite, R.string.share };

  public OtherPanel(VideoPlayActivity activity) {
    super(activity);
  }

  @Override
  public View f() {
    View view =
        ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_video_play_other_view, null);
    view.findViewById(R.id.other_back).setOnClickListener(this);
    view.findViewById(R.id.layout_other).setOnClickListener(this);
    optionsRecycler = view.findViewById(R.id.other_recycler);
    LinearLayoutManager layoutManager = new LinearLayoutManager((VideoPlayActivity) b);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    optionsRecycler.setLayoutManager(layoutManager);
    OtherOptionsAdapter adapter =
        new OtherOptionsAdapter(this);
    optionsRecycler.setAdapter(adapter);
    return view;
  }

  @Override
  public boolean A() {
    return true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.layout_other: {
      g();
      // After g(), immersive mode is switched off on the activity and its overlay view, when
      // present, is refreshed.
      VideoAspectHelper.setImmersive((VideoPlayActivity) b, false);
      VideoOverlayView overlayView = ((VideoPlayActivity) b).videoOverlayView;
      if (overlayView != null) {
        overlayView.refreshView();
      }
      break;
    }
    case R.id.other_back:
      g();
      break;
    }
  }
}
