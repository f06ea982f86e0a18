/*
 * Shows an AlertDialog for a permission the user refused. Builder collects the activity, an
 * optional DialogBuilder with text and colours, and the request code, and build() turns them into
 * a PermissionDialog. show() creates the dialog, shows it, then tints its buttons. OK starts the
 * app-details settings screen for result, and Cancel only dismisses.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.base.DialogBuilder;

/**
 * Tells the user that a permission was turned down for good and offers the app's system settings
 * page, opened for result with the given request code.
 */
public final class PermissionDialog {

    private final Activity activity;
    private final DialogBuilder dialogBuilder;
    private final int requestCode;

    private PermissionDialog(Builder builder) {
        this.activity = builder.activity;
        // Without a DialogBuilder a blank one is used: title and message are null, and both
        // colours are 0, so the theme's colours stay.
        this.dialogBuilder = builder.dialogBuilder != null ? builder.dialogBuilder : new DialogBuilder();
        this.requestCode = builder.requestCode;
    }

    public void show() {
        // Back and outside taps cannot dismiss the dialog, so the user must pick a button.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(dialogBuilder.title)
                .setMessage(dialogBuilder.message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The outcome arrives in this activity's onActivityResult with this
                        // requestCode.
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        // Tinting comes after show() because the AlertDialog sets up its buttons only when it is
        // first shown; before that, getButton gives null.
        tintButtons(dialog, dialogBuilder);
    }

    /**
     * Applies the builder's button colours to a dialog that is showing; 0 keeps the theme's.
     */
    static void tintButtons(AlertDialog dialog, DialogBuilder builder) {
        if (builder.positiveColor != 0 && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.positiveColor);
        }
        if (builder.negativeColor != 0 && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
        }
    }

    public static final class Builder {

        private final Activity activity;
        private DialogBuilder dialogBuilder;
        /**
         * Stays 0 when setRequestCode is never called.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogBuilder(DialogBuilder dialogBuilder) {
            this.dialogBuilder = dialogBuilder;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The dialog keeps this DialogBuilder object itself, so changes made to it before show()
         * appear in the dialog.
         */
        public PermissionDialog build() {
            return new PermissionDialog(this);
        }
    }
}
