package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.file.entity.OperationParam;

import app.accredit.AccreditAction;
import app.file.operation.FileOperationTask;
import app.media.AppMediaConfig;
import app.media.scan.MediaHelper;
import app.ui2.AccreditDialogCallback;
import app.ui2.AccreditDialogHelper;

/**
 * Asks for write access to the SD card through the Storage Access Framework: a guide explains
 * the step, then the system folder picker grants the card's tree. The granted tree is stored
 * under "key_document_uri", where DocumentFileUtils reads it. The waiting FileOperationTask
 * (extra "key_task_id") is released when the screen closes, granted or not.
 */
public class ActivityAccredit extends AppCompatActivity {

    public static final int REQUEST_DOCUMENT_TREE = 1;

    public FileOperationTask task;
    public OperationParam param;
    public AccreditDialogCallback dialogCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = FileOperationTask.getTaskById(getIntent().getIntExtra("key_task_id", 0));
        param = getIntent().getParcelableExtra("key_param");
        if (param == null) {
            param = new OperationParam();
        }
        dialogCallback = AppMediaConfig.getInstance().progressListener;
        if (dialogCallback == null) {
            dialogCallback = new AccreditDialogHelper(null);
        }
        dialogCallback.onAccredit(this, param);
        setContentView(dialogCallback.createView(this, new AccreditAction(this, true), new AccreditAction(this, false)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dialogCallback.adjustLayout(this);
    }

    /**
     * Opens the system folder picker; the user picks the root of the SD card.
     */
    public void openDocumentTree() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        try {
            startActivityForResult(intent, REQUEST_DOCUMENT_TREE);
        } catch (Exception e) {
            // No picker on this device: the operation goes on without the grant.
            releaseTask();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DOCUMENT_TREE) {
            Uri treeUri = data != null ? data.getData() : null;
            if (resultCode == Activity.RESULT_OK && treeUri != null) {
                try {
                    getContentResolver().takePersistableUriPermission(treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored encoded, e.g. "1234-5678%3A" for the root of card 1234-5678.
                String treeId = Uri.encode(DocumentsContract.getTreeDocumentId(treeUri));
                AppMediaConfig.getInstance();
                MediaHelper.getInstance().preferences.edit().putString("key_document_uri", treeId).apply();
                setResult(Activity.RESULT_OK);
            }
            releaseTask();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        releaseTask();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A task must never stay blocked on a screen that is gone.
        releaseTask();
        super.onDestroy();
    }

    /**
     * Lets the waiting task go on; it tries the item again and fails it if access is still
     * missing.
     */
    public void releaseTask() {
        if (task != null && task.resultLatch.getCount() > 0) {
            task.resultLatch.countDown();
        }
    }
}
