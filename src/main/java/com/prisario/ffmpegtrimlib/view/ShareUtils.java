/*
 * Static helpers for the media store and for sending a file to a named app. getAudioId and
 * getVideoId look up a media row by absolute file path, and the queryUriFor methods turn the id
 * they find into a content Uri, or return null when none matches. insertAudio and insertVideo add
 * a row for a path through the application content resolver obtained from
 * ActivityLifecycleTracker. shareToThird looks for an activity in the given package, first one
 * that handles ACTION_SEND for the type and then the package's launcher activity, and sends the
 * file through a chooser. When the package has neither, it shows a dialog that offers to install
 * it.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.elift.hdplayer.R;

import java.io.File;
import java.util.List;

import app.util2.ActivityLifecycleTracker;

public class ShareUtils {

    /**
     * Returns the _ID of the matching audio row, or -1 when the cursor is null or empty; the
     * cursor comes from managedQuery, so the activity rather than this method manages its
     * lifetime.
     */
    public static int getAudioId(Activity activity, File file) {
        String[] projs = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DISPLAY_NAME
        };

        Cursor cursor = activity.managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projs,
                MediaStore.Audio.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) {
            return -1;
        }
        int current = -1;
        // Each row overwrites current, so if several rows share the path, the id of the last row
        // wins.
        if (cursor.moveToFirst()) {
            do {
                current = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            } while (cursor.moveToNext());
        }
        return current;
    }

    /**
     * Works the same way as getAudioId, but against the video table.
     */
    public static int getVideoId(Activity activity, File file) {
        String[] projs = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };

        Cursor cursor = activity.managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projs,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) {
            return -1;
        }
        int current = -1;
        if (cursor.moveToFirst()) {
            do {
                current = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            } while (cursor.moveToNext());
        }
        return current;
    }

    public static Uri insertAudio(String path) {
        ContentValues cv = new ContentValues(4);
        // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000; for
        // example, 12345678 ms becomes 12345.
        cv.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000L);
        cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
        cv.put(MediaStore.Audio.Media.DATA, path);
        // Returns the content Uri of the new row that the resolver's insert produces.
        return ActivityLifecycleTracker.getInstance().getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);
    }

    public static Uri insertVideo(String path) {
        ContentValues cv = new ContentValues(4);
        cv.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000L);
        cv.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        cv.put(MediaStore.Video.Media.DATA, path);
        return ActivityLifecycleTracker.getInstance().getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
    }

    /**
     * Returns null when the file has no audio row; otherwise it returns the collection Uri with
     * the id appended, so id 42 gives EXTERNAL_CONTENT_URI/42.
     */
    public static Uri queryUriForAudio(Activity activity, File file) {
        int audioId = getAudioId(activity, file);
        if (audioId == -1) {
            return null;
        }
        return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(audioId));
    }

    /**
     * Follows the same null and id-appending rule as queryUriForAudio, using the video collection.
     */
    public static Uri queryUriForVideo(Activity activity, File file) {
        int videoId = getVideoId(activity, file);
        if (videoId == -1) {
            return null;
        }
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(videoId));
    }

    /**
     * type is both the MIME type used to find a matching activity and the type set on the intent
     * that is sent; path is the file whose Uri is attached as EXTRA_STREAM.
     */
    public static void shareToThird(final Activity activity, String type, final String packageName, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        PackageManager pm = ActivityLifecycleTracker.getInstance().getApplication().getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        ResolveInfo ret = null;

        for (ResolveInfo resolveInfo : matches) {
            // Takes the first resolved activity whose package equals packageName; any others in
            // the same package are ignored.
            if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                ret = resolveInfo;
                break;
            }
        }
        // Fall back to the package's launcher activity
        if (ret == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            matches = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : matches) {
                if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                    ret = resolveInfo;
                    break;
                }
            }
        }
        // Neither lookup found an activity in the package, so a dialog is shown and nothing is
        // sent.
        if (ret == null) {
            AlertDialog.Builder build = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert);
            final AlertDialog alertDialog = build.create();
            alertDialog.setMessage(activity.getString(R.string.vt_redirect_market));
            // The negative button is labelled install and opens the package's details page in a
            // store app through ACTION_VIEW.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.vt_install), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            // The positive button is labelled cancel and only dismisses the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.vt_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        File file = new File(path);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Pins the send intent to the activity found above; in the launcher fallback, this is the
        // launcher activity, which still receives ACTION_SEND.
        shareIntent.setClassName(packageName, ret.activityInfo.name);
        activity.startActivity(Intent.createChooser(shareIntent, "share to"));
    }
}
