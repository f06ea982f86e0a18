package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.function.Consumer;

import dialog2.BaseDialog;
import dialog2.ListDialogConfig;

/**
 * Item clicks of a list dialog that picks one value (the equalizer screen's reverb presets): closes
 * the dialog and hands the chosen position to the consumer.
 */
public final class ListChoiceClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final ListDialogConfig config;
    public final Consumer<Integer> consumer;

    public ListChoiceClickListener(Activity activity, ListDialogConfig config, Consumer<Integer> consumer) {
        this.activity = activity;
        this.config = config;
        this.consumer = consumer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseDialog.dismissByConfig(activity, config);
        consumer.accept(position);
    }
}
