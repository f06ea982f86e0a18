/*
 * Binds a confirmation dialog for deleting search history and picks the action from type. Type 7
 * clears all history inside a database transaction and, on success, sends the player an event
 * carrying a null SearchInfoPosition at 0. Title and OK text are the same for every type, and only
 * type 7 adds a message.
 */
package dialog;

import android.content.Context;

import com.elift.hdplayer.R;

import app.dialog.MediaDialogBinding;

import app.dialog.CommonDialog;

import app.model.SearchInfoPosition;

import app.media4.MediaScanner;

import app.media.db.MediaDbManager;

import app.playback2.PlayerManager;

import audio.effect.AppContext;

public final class DeleteSearchHistoryBinding extends MediaDialogBinding {

    public final int type;

    public DeleteSearchHistoryBinding(int type, SelectedMedia selectedMedia) {
        super(selectedMedia, 9);
        this.type = type;
    }

    @Override
    public final void onBindDialog(CommonDialog dialog) {
        Context mContext = dialog.activity;
        dialog.setExtraLayoutVisible(false);
        if (this.type == 7) {
            dialog.setMessage(mContext.getString(R.string.delete_all_search_history));
        }
        dialog.setTitleRes(R.string.delete_search_history_title);
        dialog.setOkText(R.string.video_delete);
    }

    @Override
    public final void onNegativeClick() {
    }

    @Override
    public final void onPositiveClick(CommonDialog dialog) {
        // The dialog closes before the work runs, so it is gone even if the deletion fails.
        dialog.dismiss();
        int type = this.type;
        if (type == 7) {
            MediaScanner.getInstance();
            Object deleted = MediaDbManager.getInstance().runInTransaction(new AppContext(0, 7, null)).target;
            // The transaction result is read from target: null or false dispatches nothing, and a
            // value that is not a Boolean throws on the cast.
            if (deleted != null && ((Boolean) deleted).booleanValue()) {
                PlayerManager.getInstance().dispatchCustomEvent(new SearchInfoPosition(null, 0));
            }

        } else if (type == 6) {
            SelectedMedia item = (SelectedMedia) this.data;
        }
    }

}
