/*
 * Lists five library categories with checkboxes that control which of them show a shuffle button.
 * Rows are ShuffleItem objects shown through ShuffleSettingAdapter. Their checked flags change in
 * memory until OK, when onClick writes only the flags that differ from stored preferences and
 * notifies the activity. onSaveInstanceState parks the rows in ObjectStore, so pending ticks
 * survive a recreation, and onCreateView takes them back.
 */
package app.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PreferenceEditor;
import app.ui.misc.PreferenceHelper;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ShuffleSettingDialog extends BaseDialogFragment implements View.OnClickListener {
    public ShuffleSettingAdapter adapter;

    // In landscape the dialog is capped at two thirds of the screen height
    @Override
    public int getDialogHeight(final Configuration configuration) {
        // In portrait -2 is returned unchanged; the landscape sizing below only applies otherwise.
        boolean isPortrait = activity.getResources().getConfiguration().orientation == 1;
        if (isPortrait) {
            return -2;
        }
        final int baseWidth = DensityUtils.dp(activity, 408);
        final int paddingExtra = DensityUtils.dpOffset(activity, 20.0F);
        final int maxWidth = CommonUtils.getScreenHeight(activity, false) * 2 / 3;
        final int computedWidth = paddingExtra + baseWidth + 20;
        final boolean exceedsMax = computedWidth > maxWidth;
        // For example, if dp(408) is 816 and the offset 40, the sum 876 (plus 20) exceeds a cap of
        // 720 taken from a 1080-pixel screen height, so 720 is returned; below the cap -2 is
        // returned.
        return exceedsMax ? maxWidth : -2;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            // The dialog is dismissed first, and the preference writes below still use the
            // adapter's in-memory rows.
            dismiss();
            PreferenceEditor editor;
            boolean hasChanged = false;
            int visibleCount = 0;
            for (final ShuffleItem item : (List<ShuffleItem>) adapter.items) {
                final boolean userChecked = item.checked;
                final int type = item.type;
                final boolean currentlyVisible = PreferenceHelper.getInstance().isShuffleButtonVisible(type);
                // Only rows whose tick differs from the stored value are written, so pressing OK
                // with no changes writes nothing and sends no event.
                if (userChecked != currentlyVisible) {
                    if (!hasChanged) {
                        hasChanged = true;
                    }
                    editor = PreferenceHelper.getInstance();
                    final boolean checked = item.checked;
                    editor.putBoolean("preference_show_shuffle_button_" + type, checked);
                }
                // Counted for every ticked row, changed or not, because the overall flag depends
                // on the final state of all rows.
                if (item.checked) {
                    visibleCount++;
                }
            }
            if (hasChanged) {
                // The overall shuffle-button flag is true only when at least one category remains
                // ticked; for example unticking all five stores false.
                PreferenceHelper.getInstance().putBoolean("preference_show_shuffle_button", visibleCount > 0);
                // The event is sent only after all preferences are written, so receivers read the
                // new values.
                activity.onCustomEvent(new ShuffleSettingChangedEvent());
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.dialog_shuffle_setting, null);
        final RecyclerView shuffleSettingRecycler = contentView.findViewById(R.id.shuffle_setting_recycler);
        shuffleSettingRecycler.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        List items = null;
        final boolean hasSavedState = savedInstanceState != null;
        if (hasSavedState) {
            // Saved rows are only looked for when the fragment is being restored; a fresh open
            // always rebuilds from preferences.
            items = (List) ObjectStore.get("DialogShuffleSettingItems", true);
        }
        // A restored list is used only when it has exactly five rows; anything else falls back to
        // freshly built defaults.
        final boolean itemsValid = items != null && items.size() == 5;
        if (!itemsValid) {
            items = new ArrayList(5);
            // Each new ShuffleItem reads its current visibility from preferences, so the default
            // rows start matching what is stored.
            items.add(new ShuffleItem(R.string.tracks, -1));
            items.add(new ShuffleItem(R.string.albums, -5));
            items.add(new ShuffleItem(R.string.artists, -4));
            items.add(new ShuffleItem(R.string.genres, -8));
            items.add(new ShuffleItem(R.string.folders, -6));
        }
        adapter = new ShuffleSettingAdapter(this, inflater, items);
        shuffleSettingRecycler.setAdapter(adapter);
        contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        // The cancel button is hidden, so OK is the one button in this layout, and only it writes
        // preferences.
        contentView.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        List items;
        items = adapter.items;
        // Stores the live rows, including unsaved ticks, under the key onCreateView reads back
        // after recreation.
        ObjectStore.put(items, "DialogShuffleSettingItems");
    }
}
