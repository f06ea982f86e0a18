/*
 * Confirmation dialog whose content and OK action come from a presenter chosen by a numeric mode.
 * newInstance puts the mode into the arguments and the SelectedMedia into ObjectStore.
 * onCreateView takes the data back, builds a DeleteMediaBinding or DeleteSearchHistoryBinding, and
 * attaches it, or dismisses the dialog when no presenter fits. Public setters let the title,
 * message, OK text and extra checkbox row be changed once the views exist. OK goes to the
 * presenter's confirm, and onDestroyView detaches the presenter.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import app.binding.BaseDialogBinding;
import app.common.BaseSingleDbQuery;
import app.dimension.DeleteMediaBinding;
import app.skin.Theme;
import app.util2.ObjectStore;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.video.VideoPlayActivity;

import dialog.DeleteSearchHistoryBinding;
import dialog.SelectedMedia;

/**
 * 二次确认对话框
 */
public class CommonDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView titleText, messageText;
    public View extraLayout;
    public TextView okButton;
    public AppCompatImageView deleteSelectIcon;
    public final static int defaultCode = 0x0;
    /**
     * Read back from ObjectStore in onCreateView and stored there again on save, never through the
     * arguments Bundle.
     */
    public SelectedMedia bindingData;
    public View rootView;
    /**
     * Stays null for unknown modes or missing arguments; in that case the dialog dismisses itself.
     */
    public BaseDialogBinding presenter;

    /**
     * The data is stored under one fixed key, so creating a second dialog before the first one
     * builds its view replaces the first one's data.
     */
    public static CommonDialog newInstance(int code, SelectedMedia data) {
        Bundle args = new Bundle();
        args.putInt("mode", code);
        ObjectStore.put(data, "BaseDialogBinding_DATA");
        CommonDialog dialogFragment = new CommonDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_common, null);
        titleText = rootView.findViewById(R.id.dialog_title);
        messageText = rootView.findViewById(R.id.dialog_message);
        extraLayout = rootView.findViewById(R.id.dialog_commen_extra_layout);
        deleteSelectIcon = rootView.findViewById(R.id.dialog_commen_delete_select);
        // The extra row starts hidden; setExtraLayoutVisible can show it, and clicking it toggles
        // the delete-select icon.
        extraLayout.setVisibility(View.GONE);
        extraLayout.setOnClickListener(this);
        okButton = rootView.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);
        rootView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int mode = bundle.getInt("mode");
            bindingData = (SelectedMedia) ObjectStore.get("BaseDialogBinding_DATA", true);
            // Mode picks the presenter: 1→DeleteMediaBinding(2), 2→DeleteMediaBinding(3), 3→DeleteMediaBinding(4) for a set
            // with positive mediaId else DeleteMediaBinding(2), 4→DeleteMediaBinding(1), 5→DeleteMediaBinding(0), 6 and
            // 7→DeleteSearchHistoryBinding with the mode itself. Mode 3 reads bindingData.set, so
            // its data must not be null.
            switch (mode) {
                case 1:
                    presenter = new DeleteMediaBinding(2, bindingData);
                    break;
                case 2:
                    presenter = new DeleteMediaBinding(3, bindingData);
                    break;
                case 3:
                    MediaSet set = bindingData.set;
                    // Example: mode 3 with a set whose mediaSetId is 5 gets DeleteMediaBinding(4);
                    // with id 0 or no set it gets DeleteMediaBinding(2).
                    presenter = set == null || set.mediaSetId <= 0 ? new DeleteMediaBinding(2, bindingData) : new DeleteMediaBinding(4, bindingData);
                    break;
                case 4:
                    presenter = new DeleteMediaBinding(1, bindingData);
                    break;
                case 5:
                    presenter = new DeleteMediaBinding(0, bindingData);
                    break;
                case 6:
                    presenter = new DeleteSearchHistoryBinding(mode, bindingData);
                    break;
                case 7:
                    presenter = new DeleteSearchHistoryBinding(mode, bindingData);
                    break;
                default:
                    presenter = null;
                    break;
            }
        }
        // Even when the dialog dismisses itself, the inflated view is still returned.
        if (presenter != null) {
            presenter.attach(this);
        } else {
            dismiss();
        }
        return rootView;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                // Normal tint is a fixed colour when shown over VideoPlayActivity, otherwise the
                // theme's pressed overlay; selected tint is the accent. True is returned for any
                // view with this tag, so super is skipped.
                ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildSelectedColorStateList(activity instanceof VideoPlayActivity ? 0xb3ffffff : theme.getPressedOverlay(), theme.getAccentColor()));
            }
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final void onDestroyView() {
        if (presenter != null) {
            // The presenter is detached before the base teardown runs.
            presenter.detach();
        }
        super.onDestroyView();
    }

    /**
     * This and the setters below use fields assigned in onCreateView, so they work only after the
     * view is created. The text-resource setters resolve strings through the host activity.
     */
    public final void setMessage(String message) {
        messageText.setText(message);
    }

    public final void setExtraLayoutVisible(boolean visible) {
        extraLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setOkText(int stringRes) {
        okButton.setText(activity.getString(stringRes));
    }

    public final void setTitleRes(int stringRes) {
        titleText.setText(activity.getString(stringRes));
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_ok) {
            // OK does not dismiss the dialog here; closing is left to the presenter.
            presenter.confirm(this);
        } else if (id == R.id.dialog_button_cancel) {
            dismiss();
        } else if (id == R.id.dialog_commen_extra_layout) {
            deleteSelectIcon.setSelected(!deleteSelectIcon.isSelected());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the data again under the same key, because a recreated onCreateView looks for it
        // only in ObjectStore.
        if (bindingData != null) {
            ObjectStore.put(bindingData, "BaseDialogBinding_DATA");
        }
    }
}
