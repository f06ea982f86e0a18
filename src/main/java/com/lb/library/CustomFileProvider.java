/*
 * Serves files through the androidx FileProvider. Any exception from attaching, deleting, typing,
 * opening or querying is turned into a fallback result instead of being rethrown: 0, a generic
 * MIME type or null. Inserts and updates are answered directly without FileProvider, and creation
 * initializes the shared ActivityLifecycleTracker.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

/**
 * ### Description
 * 自定义的文件处理类
 */
public class CustomFileProvider extends FileProvider {
    /**
     * FileProvider reads its path configuration here, and it throws a SecurityException for an
     * exported provider or for one that does not grant URI permissions. Catching the exception
     * keeps it from propagating out of provider installation.
     */
    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (Exception e) {
            if (!LogUtil.inCompany) {
                // ignored
            }
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            if (!LogUtil.inCompany) {
                // ignored
            }
            return 0;
        }
    }

    @Override
    public final String getType(Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception e) {
            if (!LogUtil.inCompany) {
                // ignored
            }
            // A generic binary type is returned when FileProvider cannot resolve the URI, for
            // example a path outside its configured roots.
            return "application/octet-stream";
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // FileProvider中为抛出异常的方式, 这里是无处理的状态
        return null;
    }

    /**
     * Replaces FileProvider's own onCreate. The system calls it on the main thread when the
     * provider is installed, before Application.onCreate, so the tracker is set up early;
     * returning true reports a successful load.
     */
    @Override
    public final boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            ActivityLifecycleTracker.getInstance().init(context, null);
        }
        return true;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception e) {
            if (!LogUtil.inCompany) {
                // ignored
            }
            return null;
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception e) {
            if (!LogUtil.inCompany) {
                // ignored
            }
            return null;
        }
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // FileProvider中为抛出异常的方式, 这里是无处理的状态
        return 0;
    }
}
