package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.util2.ObjectStore;

import permission.AppSettingsRequest;

/**
 * Transparent screen started for result by AppSettingsRequest.startSettings. It shows the request's
 * "open settings" dialog; on OK it opens the app's system settings page and, when the user comes
 * back, returns that result to the caller. Cancel returns RESULT_CANCELED.
 */
public class AppSettingsDialogHolderActivity extends Activity {

    private AppSettingsRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is handed over through ObjectStore under this class's name.
        request = (AppSettingsRequest) ObjectStore.get("AppSettingsDialogHolderActivity", true);
        if (request == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        request.callbacks.showPermissionDialog(this, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, request.settingsRequestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
