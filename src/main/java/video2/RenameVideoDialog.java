/*
 * Dialog that renames a watch-history entry. In onViewCreated it takes the WatchItem from
 * ObjectStore under the key data, puts the item's name into the edit field fully selected and
 * shows the keyboard. Pressing OK trims the typed text and runs an EffectController with the item
 * and that text through MediaDbManager.runInTransaction. It then dispatches a
 * DownloadsUpdatedEvent and dismisses; Cancel only dismisses.
 */
package video2;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.video.entity.WatchItem;

import app.util2.AppUtils;
import app.util2.ObjectStore;

import app.audioeffect.EffectController;

import app.skin.ThemeManager;

import app.media.db.MediaDbManager;

import app.playback2.PlayerManager;

import app.core.MiscUtils;

import app.event.DownloadsUpdatedEvent;

public class RenameVideoDialog extends BaseDialogFragment implements View.OnClickListener {
    public EditText renameEdit;

    public WatchItem watchItem;

    @Override
    public final int getSoftInputMode() {
        return 37;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_cancel) {
            dismiss();
        } else if (id == R.id.dialog_button_ok) {
            // Surrounding spaces are dropped, so "  Trip " becomes "Trip". A blank entry becomes
            // an empty string and is passed on as it is.
            String trim = renameEdit.getText().toString().trim();
            Object value = MediaDbManager.getInstance()
                    .runInTransaction(new EffectController(18, watchItem, trim)).target;
            if (value != null) {
                ((Boolean) value).booleanValue();
            }
            // The event is sent after the database call returns and before the dialog closes.
            PlayerManager.getInstance().dispatchCustomEvent(new DownloadsUpdatedEvent());
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without a parent, so the root's layout attributes are not
        // resolved against any container.
        return layoutInflater.inflate(R.layout.layout_dialog_video_rename, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The item must be read before its name goes into the field below. If nothing is stored,
        // watchItem stays null and the setText call throws.
        this.watchItem = (WatchItem) ObjectStore.get("data", true);
        this.renameEdit = (EditText) view.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyStringTag(this.renameEdit, "TAG_DIALOG_EDIT_TEXT");
        AppUtils.setupSearchInput(this.renameEdit, this.activity);
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
        // LightingColorFilter multiplies the drawable's colors by MiscUtils.currentId() and adds
        // the color value 1 before the drawable becomes the field's background.
        drawable.setColorFilter(new LightingColorFilter(MiscUtils.currentId(), 1));
        this.renameEdit.setBackgroundDrawable(drawable);
        AppUtils.setupSearchInput(this.renameEdit, this.activity);
        // Select-all on focus, together with the Selection.selectAll below, highlights the whole
        // old name, so typing replaces it instead of appending.
        this.renameEdit.setSelectAllOnFocus(true);
        this.renameEdit.setText(this.watchItem.name);
        Selection.selectAll(this.renameEdit.getText());
        AppUtils.setupSearchInput(this.renameEdit, this.activity);
        app.util3.AppUtils.showKeyboard(this.activity, this.renameEdit);
        // Both buttons get their listener only after watchItem and renameEdit are set, which
        // onClick relies on.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }
}
