/*
 * Shows actions for a list of media items that belong to a MediaSet, in one of two behaviours
 * fixed at construction: the three-argument constructor sets mode3 to 0 and the four-argument one
 * sets it to 1. Every override switches on mode3 and treats any value but 0 as the second
 * behaviour. Mode 0 offers delete or remove plus share, uses EditMorePopupAnim and sits above the
 * anchor; mode 1 offers add to list, share and video info with the base placement. Choosing an
 * entry dismisses the popup and passes items3 and set on to dialogs, share helpers or the playlist
 * screen.
 */
package app.menu;

import android.os.Bundle;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;

import app.util3.AppUtils;
import app.util4.DensityUtils;

import app.dialog.VideoDetailsDialog;
import app.dialog.VideoInfoDialog2;
import app.dialog.CommonDialog;
import dialog.SelectedMedia;

import popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

public final class MediaItemPopupMenu extends PopupMenuBase {
    /**
     * Fixed per instance and read by every override; it is separate from the mode PopupMenuBase
     * receives, which both constructors pass as 1.
     */
    public final int mode3;
    public final MediaSet set;
    /**
     * Holds the caller's list itself, not a copy; mode 0 casts it back to ArrayList when it builds
     * SelectedMedia and when it shares.
     */
    public final List items3;

    public MediaItemPopupMenu(BaseActivity baseActivity, MediaSet mediaSet, ArrayList arrayList) {
        super(baseActivity, false, 1);
        this.mode3 = 0;
        this.set = mediaSet;
        this.items3 = arrayList;
        inflateList();
    }

    @Override
    public final int getAnimationStyle() {
        switch (this.mode3) {
            case 0:
                return R.style.EditMorePopupAnim;
            default:
                return R.style.PopupAnim;
        }
    }

    @Override
    public final int[] getLocation(View view) {
        BActivity bActivity = this.activity;
        switch (this.mode3) {
            case 0:
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                location[0] = 0;
                // Pins the popup to the screen's left edge and lifts it above the anchor's top by
                // twice the 48-unit DensityUtils value plus 10 pixels; if toPixels returns 96, the
                // lift is 96 * 2 + 10 = 202 pixels. createItems in this mode always returns two
                // entries.
                location[1] = location[1] - ((DensityUtils.toPixels(bActivity, 48.0f) * 2) + 10);
                return location;
            default:
                return super.getLocation(view);
        }
    }

    @Override
    public final ArrayList createItems() {
        switch (this.mode3) {
            case 0:
                int setId = this.set.mediaSetId;
                ArrayList arrayList = new ArrayList();
                // Worked example: id -11, -2 or any positive id gets remove from list, while 0 or
                // any other negative id gets delete, so each mode-0 menu has exactly two entries.
                if (setId != -11 && setId != -2 && setId <= 0) {
                    arrayList.add(PopupItem.createTextItem(R.string.delete));
                } else {
                    arrayList.add(PopupItem.createTextItem(R.string.remove_from_list));
                }
                arrayList.add(PopupItem.createTextItem(R.string.share));
                return arrayList;
            default:
                int setId2 = this.set.mediaSetId;
                ArrayList arrayList2 = new ArrayList();
                // Id -14 drops add to list, leaving only share and video info.
                if (setId2 != -14) {
                    arrayList2.add(PopupItem.createTextItem(R.string.add_to_list));
                }
                arrayList2.add(PopupItem.createTextItem(R.string.share));
                arrayList2.add(PopupItem.createTextItem(R.string.video_info));
                return arrayList2;
        }
    }

    @Override
    public final void onItemSelected(PopupItem popupItem) {
        switch (this.mode3) {
            case 0:
                MediaSet mediaSet = this.set;
                List list = this.items3;
                BActivity bActivity = this.activity;
                dismiss();
                int textRes = popupItem.textRes;
                // Remove passes both the items and their set to CommonDialog type 2, while delete
                // passes only the items to type 1.
                if (textRes == R.string.remove_from_list) {
                    SelectedMedia selectedMedia = new SelectedMedia();
                    selectedMedia.list = (ArrayList) list;
                    selectedMedia.set = mediaSet;
                    CommonDialog.newInstance(2, selectedMedia).show(((BaseActivity) bActivity).getSupportFragmentManager(), null);
                    return;
                } else if (textRes == R.string.delete) {
                    SelectedMedia selectedMedia2 = new SelectedMedia();
                    selectedMedia2.list = (ArrayList) list;
                    CommonDialog.newInstance(1, selectedMedia2).show(((BaseActivity) bActivity).getSupportFragmentManager(), null);
                    return;
                } else if (textRes == R.string.share) {
                    // A list of at most one item is shared directly as its first element; larger
                    // lists go through the chooser helper.
                    if (((ArrayList) list).size() <= 1) {
                        AppUtils.shareMediaItem(bActivity, (MediaItem) ((ArrayList) list).get(0));
                        return;
                    } else {
                        AppUtils.shareItemsViaChooser(bActivity, (ArrayList) list);
                        return;
                    }
                } else {
                    return;
                }
            default:
                MediaSet mediaSet2 = this.set;
                List list2 = this.items3;
                BActivity bActivity2 = this.activity;
                dismiss();
                int textRes2 = popupItem.textRes;
                if (textRes2 != R.string.add_to_list) {
                    if (textRes2 != R.string.share) {
                        if (textRes2 == R.string.video_info) {
                            // A single item opens VideoInfoDialog2; otherwise the items are copied
                            // into a new ArrayList, because putParcelableArrayList takes an
                            // ArrayList and items3 is typed as List, and the copy is stored under
                            // the key videos.
                            if (list2.size() == 1) {
                                VideoInfoDialog2.newInstance((MediaItem) list2.get(0)).show(((BaseActivity) bActivity2).getSupportFragmentManager(), (String) null);
                                return;
                            }
                            ArrayList arrayList = new ArrayList(list2);
                            VideoDetailsDialog videoDetailsDialog = new VideoDetailsDialog();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("videos", arrayList);
                            videoDetailsDialog.setArguments(bundle);
                            videoDetailsDialog.show(((BaseActivity) bActivity2).getSupportFragmentManager(), null);
                            return;
                        }
                        return;
                    } else if (list2 == null || list2.isEmpty()) {
                        return;
                    } else {
                        if (list2.size() == 1) {
                            AppUtils.shareMediaItem(bActivity2, (MediaItem) list2.get(0));
                            return;
                        } else {
                            AppUtils.shareItemsViaChooser(bActivity2, list2);
                            return;
                        }
                    }
                } else {
                    // Add to list hands the whole item list to VideoPlayListActivity.
                    VideoPlayListActivity.startWithItems(bActivity2, list2);
                    return;
                }
        }
    }

    public MediaItemPopupMenu(BaseActivity baseActivity, MediaSet mediaSet, ArrayList arrayList, int variant) {
        super(baseActivity, false, 1);
        this.mode3 = 1;
        this.set = mediaSet;
        this.items3 = arrayList;
        inflateList();
    }
}
