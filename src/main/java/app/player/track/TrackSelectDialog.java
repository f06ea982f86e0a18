/*
 * A rounded dialog that lists tracks to choose from. It takes the list from ObjectStore under
 * "datas" and the selected index from its arguments, which therefore must be set. Row taps are
 * handled in TrackViewHolder. The adjust_view text closes the dialog, and when it runs over
 * VideoPlayActivity it also calls that activity's back handling first. Tearing down the view
 * always toggles play and pause.
 */
package app.player.track;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.playback.PlaybackController;
import app.util2.ActivityLifecycleTracker;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import java.util.List;

public class TrackSelectDialog extends BaseDialogFragment implements View.OnClickListener {
   public static final int ITEM_TYPE;
   public RecyclerView recyclerView;
   public List tracks;
   public int selectedIndex;
   public TrackAdapter adapter;

   static {
      ITEM_TYPE = 0;
   }

   @Override
   public final Drawable getBackgroundDrawable() {
      GradientDrawable background = new GradientDrawable();
      background.setColor(
         this.activity.getResources().getColor(R.color.play_dialog_background_color)
      );
      // Corner radius is 12dp converted to pixels with the application context.
      background.setCornerRadius(
         DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 12.0F)
      );
      return background;
   }

   @Override
   public final int getDialogWidth(Configuration configuration) {
      // Width comes from CommonUtils using the fraction 0.8 and the current configuration.
      return CommonUtils.getOrientationAwareSize(this.activity, configuration, 0.8F);
   }

   @Override
   public final void onClick(View view) {
      if (view.getId() == R.id.adjust_view) {
         if (this.activity instanceof VideoPlayActivity) {
            VideoPlayActivity videoPlayActivity = (VideoPlayActivity)this.activity;
            // Back handling runs on the activity before this dialog dismisses itself.
            videoPlayActivity.onBackPressed();
            videoPlayActivity.controller.syncPanel.b();
         }

         this.dismiss();
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.layout_select_track, null);
      this.tracks = (List)ObjectStore.get("datas", true);
      // With no "select_index" entry, the Bundle returns 0, so the first track shows as selected.
      this.selectedIndex = this.getArguments().getInt("select_index");
      ((TextView)view.findViewById(R.id.adjust_view))
         .setOnClickListener(this);
      this.recyclerView = view.findViewById(R.id.recycler);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
      layoutManager.setOrientation(RecyclerView.VERTICAL);
      this.recyclerView.setLayoutManager(layoutManager);
      this.adapter = new TrackAdapter(this);
      this.recyclerView.setAdapter(this.adapter);
      return view;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // This runs on every teardown of the view, whether closed by a row tap, by adjust_view or by
      // the system.
      PlaybackController.getInstance().togglePlayPause();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Redraws rows once the view exists, using the tracks and index loaded in onCreateView.
      this.adapter.notifyDataSetChanged();
   }
}
