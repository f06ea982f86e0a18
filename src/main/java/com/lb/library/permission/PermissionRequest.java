package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.base.DialogBuilder;

/**
 * A runtime permission request of an activity: the permissions, the request code the result comes
 * back with, and the dialog that explains why they are needed.
 */
public final class PermissionRequest {

    final Activity activity;
    final int requestCode;
    final String[] permissions;
    final DialogBuilder dialogBuilder;

    private PermissionRequest(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.permissions = builder.permissions.clone();
        this.dialogBuilder = builder.dialogBuilder;
    }

    public static final class Builder {

        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private DialogBuilder dialogBuilder;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder setDialogBuilder(DialogBuilder dialogBuilder) {
            this.dialogBuilder = dialogBuilder;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
