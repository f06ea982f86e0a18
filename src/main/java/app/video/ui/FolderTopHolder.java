/*
 * Handles taps on the row at the top of the video folder list. A tap acts only on the USB row that
 * VideoFolderFragment.loadInBackground adds with set id -100, only while the fragment's usbState
 * is neither 1 nor 3, and only when the click throttle has elapsed. It then opens
 * ActivityUsbDevice for the set's path, or asks for USB access through UsbPermissionDialog.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BaseDialog;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.entity.UsbFile;
import com.prisario.music.activity.ActivityUsbDevice;
import com.prisario.music.activity.base.BaseActivity;

import app.dialog.UsbPermissionDialog;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.views.BaseViewHolder;

public final class FolderTopHolder extends BaseViewHolder implements View.OnClickListener {
   /**
    * Must be assigned before any tap that passes the state and throttle checks, because the
    * handler then reads its id and path.
    */
   public MediaSet selectedSet;
   public final VideoFolderFragment owner;
   public final ImageView topImage;
   public final TextView itemName;

   public FolderTopHolder(VideoFolderFragment owner, View view) {
      super(view);
      this.owner = owner;
      this.topImage = (ImageView)view.findViewById(R.id.video_folder_top_image);
      this.itemName = (TextView)view.findViewById(R.id.video_folder_top_item_name);
      view.setOnClickListener(this);
   }

   @Override
   public final void onClick(View view) {
      VideoFolderFragment fragment = this.owner;
      int usbState = fragment.usbState;
      if(usbState != 1 && usbState != 3 && AppUtils.isThrottleElapsed() && this.selectedSet.mediaSetId == -100) {
         // A path that exists on disk is used for both UsbFile fields. Otherwise the tree URI
         // stored by VideoFolderFragment.onActivityResult is used, and with neither the permission
         // dialog is shown.
         if(FileUtils.fileExists(fragment.usbPath)) {
            Activity activity = fragment.activity;
            String path = this.selectedSet.albumNetPath;
            UsbFile file = new UsbFile(path, path);
            Intent intent = new Intent(activity, ActivityUsbDevice.class);
            intent.putExtra("file", file);
            activity.startActivity(intent);
         } else if(!TextUtils.isEmpty(PlayerPrefs.getInstance().getUsbUri())) {
            Activity activity = fragment.activity;
            String path = this.selectedSet.albumNetPath;
            String usbUri = PlayerPrefs.getInstance().getUsbUri();
            UsbFile file = new UsbFile(path, usbUri);
            Intent intent = new Intent(activity, ActivityUsbDevice.class);
            intent.putExtra("file", file);
            activity.startActivity(intent);
         } else {
            BaseDialog<BaseActivity> dialog = new UsbPermissionDialog();
            dialog.show(((BaseActivity)fragment.activity).getSupportFragmentManager(), (String)null);
         }
      }
   }
}
