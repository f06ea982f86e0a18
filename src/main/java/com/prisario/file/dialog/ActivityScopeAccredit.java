package com.prisario.file.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.file.entity.OperationParam;

import java.util.ArrayList;

import app.file.operation.FileOperationTask;

/**
 * Asks the system for the storage access a file operation needs on Android 11 and later, then
 * closes. The kind is the extra "key_permission_type": 0 all-files access (the system settings
 * page), 1 leave to delete the media in "key_uris", 2 leave to change them. The FileOperationTask
 * named by "key_task_id" waits for the answer and is released here.
 */
public class ActivityScopeAccredit extends AppCompatActivity {

    /** The kind that asks for all-files access. */
    public static final int PERMISSION_TYPE = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_WRITE = 2;

    public static final int REQUEST_MANAGE_STORAGE = 1;
    public static final int REQUEST_DELETE = 2;
    public static final int REQUEST_WRITE = 3;

    public int permissionType;
    public FileOperationTask task;
    public boolean answered;

    /** Asks to delete the given media; the task's accreditLatch is released with the answer. */
    public static void requestDocumentAccess(Context context, int taskId, ArrayList uris, OperationParam param) {
        start(context, taskId, TYPE_DELETE, uris, param);
    }

    /** Asks to change the given media; the task's permissionLatch is released with the answer. */
    public static void requestCopyAccess(Context context, int taskId, ArrayList uris, OperationParam param) {
        start(context, taskId, TYPE_WRITE, uris, param);
    }

    private static void start(Context context, int taskId, int type, ArrayList uris, OperationParam param) {
        Intent intent = new Intent(context, ActivityScopeAccredit.class);
        intent.putExtra("key_task_id", taskId);
        intent.putExtra("key_permission_type", type);
        intent.putParcelableArrayListExtra("key_uris", uris);
        intent.putExtra("key_param", param);
        // The task's context may not be an activity.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionType = getIntent().getIntExtra("key_permission_type", PERMISSION_TYPE);
        task = FileOperationTask.getTaskById(getIntent().getIntExtra("key_task_id", 0));
        if (savedInstanceState != null) {
            return;
        }
        try {
            if (permissionType == PERMISSION_TYPE) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    answer(Activity.RESULT_OK);
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                try {
                    startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
                } catch (Exception e) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), REQUEST_MANAGE_STORAGE);
                }
            } else {
                ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("key_uris");
                PendingIntent request = permissionType == TYPE_DELETE
                        ? MediaStore.createDeleteRequest(getContentResolver(), uris)
                        : MediaStore.createWriteRequest(getContentResolver(), uris);
                startIntentSenderForResult(request.getIntentSender(),
                        permissionType == TYPE_DELETE ? REQUEST_DELETE : REQUEST_WRITE, null, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer(Activity.RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MANAGE_STORAGE) {
            answer(Environment.isExternalStorageManager() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        } else if (requestCode == REQUEST_DELETE || requestCode == REQUEST_WRITE) {
            answer(resultCode);
        }
    }

    /**
     * Hands the answer to the waiting task (and to a caller that started this screen for a
     * result), then closes.
     */
    public void answer(int resultCode) {
        if (!answered) {
            answered = true;
            boolean granted = resultCode == Activity.RESULT_OK;
            setResult(granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            if (task != null) {
                switch (permissionType) {
                    case TYPE_DELETE:
                        // The system deleted the media itself, so the task reports them as done.
                        if (granted) {
                            task.needsFallback = true;
                        }
                        if (task.accreditLatch != null) {
                            task.accreditLatch.countDown();
                        }
                        break;
                    case TYPE_WRITE:
                        task.permissionDenied = !granted;
                        if (task.permissionLatch != null) {
                            task.permissionLatch.countDown();
                        }
                        break;
                    default:
                        if (task.scopeLatch != null) {
                            task.scopeLatch.countDown();
                        }
                        break;
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // A task must never stay blocked on a screen that is gone.
        if (!answered && isFinishing()) {
            answer(Activity.RESULT_CANCELED);
        }
        super.onDestroy();
    }
}
