/*
 * Popup menu for the video player that works in one of two modes fixed by the constructor. In mode
 * 0 it lists the reverb presets, applies the chosen one and reports it to a SelectionListener. In
 * mode 1 it offers rename and delete for a VideoBookmark. Every overridden hook switches on mode2:
 * mode 0 takes its own path and any other value uses the bookmark styling or the base behaviour.
 * createItems supplies the rows, bindText and bindRightIcon style them, measureWidth,
 * getItemHeight, getLocation and showAt size and place the window, and onItemSelected acts on the
 * tap.
 */
package app.dialog;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import app.menu.PopupMenuBase;
import app.media4.VideoAspectHelper;
import app.audioeffect.EffectController;
import app.audioeffect.EffectSettings;
import app.common.AppHelper;
import app.skin.Theme;
import app.util4.DensityUtils;
import popup.PopupItem;
import equalizer.ui.SelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VideoPopupMenu extends PopupMenuBase {

    /**
     * 0 means the reverb preset list and 1 means the bookmark menu.
     */
    public final int mode2;
    /**
     * Holds the SelectionListener in mode 0 and the VideoBookmark in mode 1, and is cast back
     * according to mode2.
     */
    public final Object extra;

    public VideoPopupMenu(VideoPlayActivity activity, SelectionListener callback) {
        super(activity, false, 0);
        // mode2 and extra are assigned before inflateList(), so every mode switch already sees the
        // final mode.
        mode2 = 0;
        extra = callback;
        inflateList();
    }

    /**
     * Bookmark menu: its rename and delete actions both act on the bookmark kept in extra.
     */
    public VideoPopupMenu(VideoPlayActivity activity, VideoBookmark bookmark) {
        super(activity, false, 0);
        mode2 = 1;
        extra = bookmark;
        inflateList();
    }

    @Override
    public final void bindRightIcon(ImageView imageView, PopupItem item, Theme theme) {
        switch (mode2) {
            case 0:
                // Reverb rows show no right-hand icon. Selection is shown by text colour in
                // bindText instead.
                imageView.setVisibility(View.GONE);
                break;
            default:
                super.bindRightIcon(imageView, item, theme);
                break;
        }
    }

    @Override
    public final void bindText(TextView textView, PopupItem item, Theme theme) {
        switch (mode2) {
            case 0: {
                super.bindText(textView, item, theme);
                // The selected preset is drawn in the accent colour and all others in white.
                textView.setTextColor(item.selected ? theme.getAccentColor() : 0xffffffff);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                LinearLayout linearLayout = (LinearLayout) textView.getParent();
                int side = DensityUtils.dipToPx(activity, 16);
                int padding = DensityUtils.dipToPx(activity, 6);
                // Here textRes is compared as the row position. The first and last rows are 46dp
                // tall, with an extra 6dp of padding at the top or bottom. Example: with 5
                // presets, row 0 is padded at the top and row 4 at the bottom, and rows 1 to 3 use
                // getItemHeight().
                if (item.textRes == 0) {
                    linearLayout.setPadding(side, padding, side, 0);
                    linearLayout.getLayoutParams().height = DensityUtils.dipToPx(activity, 46);
                } else if (item.textRes == createItems().size() - 1) {
                    linearLayout.setPadding(side, 0, side, padding);
                    linearLayout.getLayoutParams().height = DensityUtils.dipToPx(activity, 46);
                } else {
                    linearLayout.setPadding(side, 0, side, 0);
                    linearLayout.getLayoutParams().height = getItemHeight();
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dipToPx(activity, 10);
                textView.setLayoutParams(layoutParams);
                break;
            }
            default: {
                super.bindText(textView, item, theme);
                textView.setTextColor(0xffffffff);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dipToPx(activity, 10);
                textView.setLayoutParams(layoutParams);
                break;
            }
        }
    }

    @Override
    public final void dismiss() {
        switch (mode2) {
            case 0:
                super.dismiss();
                // After the reverb menu closes over the player, the player is put back into
                // immersive mode.
                if (activity instanceof VideoPlayActivity) {
                    VideoAspectHelper.setImmersive(activity, true);
                }
                break;
            default:
                super.dismiss();
                break;
        }
    }

    @Override
    public final Drawable getBackgroundDrawable() {
        switch (mode2) {
            case 0:
                return ((BaseActivity) activity).getResources().getDrawable(R.drawable.equalizer_reverb_dialog_bg);
            default:
                return ((BaseActivity) activity).getResources().getDrawable(R.drawable.video_bookmark_dialog_bg);
        }
    }

    @Override
    public final int[] getLocation(View view) {
        switch (mode2) {
            case 0:
                int[] iArr = new int[2];
                view.getLocationInWindow(iArr);
                // When c_2.Y passes, x is the view's left edge minus the popup width. Otherwise
                // the popup's right edge is lined up with the view's right edge. Both cases then
                // shift right by 12dp. Example: view at x=500, 100 px wide, popup 300 px, 12dp =
                // 36 px, which gives 36 + 600 − 300 = 336.
                if (com.bumptech.glide.c_2.Y(activity)) {
                    iArr[0] = DensityUtils.dipToPx(activity, 12.0f) + (iArr[0] - window.getWidth());
                } else {
                    iArr[0] = DensityUtils.dipToPx(activity, 12.0f) + ((iArr[0] + view.getWidth()) - window.getWidth());
                }
                // The popup starts just below the anchor view.
                iArr[1] = iArr[1] + view.getHeight();
                return iArr;
            default:
                return super.getLocation(view);
        }
    }

    @Override
    public final ArrayList createItems() {
        switch (mode2) {
            case 0: {
                List list = Arrays.asList(((BaseActivity) activity).getResources().getStringArray(R.array.equalizer_free_verb));
                EffectController.getInstance();
                // The stored reverb preset number picks which row is marked selected. Row
                // positions match the order of the string array, so position i stands for preset
                // i.
                int selected = EffectSettings.getReverbPreset();
                ArrayList<PopupItem> items = new ArrayList<PopupItem>();
                for (int i = 0; i < list.size(); i++) {
                    PopupItem item = PopupItem.createSingleSelectItem(i, i == selected);
                    item.text = (String) list.get(i);
                    items.add(item);
                }
                return items;
            }
            default: {
                ArrayList<PopupItem> arrayList = new ArrayList<PopupItem>();
                arrayList.add(PopupItem.createTextItem(R.string.rename));
                arrayList.add(PopupItem.createTextItem(R.string.video_delete));
                return arrayList;
            }
        }
    }

    @Override
    public final int getItemHeight() {
        switch (mode2) {
            case 0:
                // Reverb rows are a fixed 40dp on Lollipop and later. Older versions, and the
                // bookmark menu, use MATCH_PARENT.
                return AppHelper.isSdkAtLeast(VERSION_CODES.LOLLIPOP) ? DensityUtils.dipToPx(activity, 40) : ViewGroup.LayoutParams.MATCH_PARENT;
            default:
                return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public final int measureWidth(List items) {
        switch (mode2) {
            case 0:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(DensityUtils.spToPx(activity, 14));
                boolean hasRightIcon = false;
                boolean hasLeftIcon = false;
                float maxWidth = 0f;
                // The width follows the widest label, measured at 14sp. Items without literal text
                // are measured from their string resource.
                for (PopupItem popupItem : (List<PopupItem>) items) {
                    if (!hasRightIcon && popupItem.rightIconRes != 0) {
                        hasRightIcon = true;
                    }
                    if (!hasLeftIcon && popupItem.leftIconRes != 0) {
                        hasLeftIcon = true;
                    }
                    String text = popupItem.text;
                    if (text == null) {
                        text = activity.getString(popupItem.textRes);
                    }
                    maxWidth = Math.max(maxWidth, paint.measureText(text));
                }
                // 48dp is added for padding, with 152dp as the minimum. Example at 3x density: a
                // 200 px label gives 200 + 144 = 344, which is raised to 456.
                float width = maxWidth + (float) DensityUtils.dipToPx(activity, 48);
                return Math.max(DensityUtils.dipToPx(activity, 152), (int) width);
            default:
                return super.measureWidth(items);
        }
    }

    @Override
    public final void onItemSelected(PopupItem item) {
        switch (mode2) {
            case 0:
                // dismiss() runs first, so immersive mode is restored before the preset is
                // applied. textRes is used as the preset number for both the effect controller and
                // the listener. A null listener is skipped.
                dismiss();
                EffectController.getInstance().setReverbPreset(item.textRes);
                SelectionListener listener = (SelectionListener) this.extra;
                if (listener != null) {
                    listener.onSelected(item.textRes);
                    break;
                }
                break;
            default:
                // Bookmark mode closes the window directly instead of calling dismiss().
                window.dismiss();
                switch (item.textRes) {
                    case R.string.rename:
                        VideoBookmark bookmark = (VideoBookmark) extra;
                        RenameBookmarkDialog dialog = new RenameBookmarkDialog();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", bookmark);
                        dialog.setArguments(bundle);
                        // Renaming opens RenameBookmarkDialog with the bookmark under "data".
                        dialog.show(activity.getSupportFragmentManager(), "DialogRenameBookmark");
                        break;
                    case R.string.video_delete:
                        // Deletion runs as a DeferredTask on the IO executor rather than on the UI
                        // thread.
                        ExecutorFactory.io().execute(new DeferredTask(this, 16));
                        break;
                }
                break;
        }
    }

    @Override
    public final void showAt(View view) {
        PopupWindow window = this.window;
        switch (mode2) {
            case 0:
                int[] location = getLocation(view);
                int offset = DensityUtils.dipToPx(activity, 32);
                // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. Outside landscape
                // the popup is pulled up as well as left by 32dp. In landscape it only moves left.
                boolean portrait = ((BaseActivity) activity).getResources().getConfiguration().orientation != 2;
                window.showAtLocation(view, getGravity(), location[0] - offset, portrait ? location[1] - offset : location[1]);
                break;
            default:
                // The bookmark menu uses the base location with a smaller 8dp offset, under the
                // same landscape rule.
                int[] location2 = getLocation(view);
                int offset2 = DensityUtils.dipToPx(activity, 8);
                boolean portrait2 = ((BaseActivity) activity).getResources().getConfiguration().orientation != 2;
                window.showAtLocation(view, getGravity(), location2[0] - offset2, portrait2 ? location2[1] - offset2 : location2[1]);
                break;
        }
    }
}
