package com.prisario.music.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.l_2;

import java.util.ArrayList;

/**
 * Has the system media scanner scan the files of pendingPaths one after another. Its handler
 * (l_2 type 14) reports the steps: scanState 1 started, 2 progress in percent (scanResult), 4
 * done or stopped; the settings screen resets a finished state (4) before a new scan.
 */
public class MediaScanService extends Service implements MediaScannerConnection.MediaScannerConnectionClient {
    public static final ArrayList<String> pendingPaths = new ArrayList<>();
    public static volatile int scanState;
    public static volatile Object scanResult;
    public static volatile MediaScanService running;

    public l_2 handler;
    public MediaScannerConnection connection;
    public String[] paths;
    public int scanIndex;

    public static boolean isRunning() {
        return running != null;
    }

    /** Records the scan state and its data (the paths, the percent done, or the end result). */
    public static void notifyListeners(int state, Object data) {
        scanState = state;
        scanResult = data;
    }

    /** Reports the end of the scan and stops the service. */
    public static void finishScan(MediaScanService service) {
        if (service.connection != null) {
            service.connection.disconnect();
            service.connection = null;
        }
        pendingPaths.clear();
        notifyListeners(4, null);
        service.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        handler = new l_2(this, Looper.getMainLooper(), 14);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String[] toScan;
        synchronized (pendingPaths) {
            toScan = pendingPaths.toArray(new String[0]);
        }
        handler.obtainMessage(0, toScan).sendToTarget();
        handler.obtainMessage(1, toScan).sendToTarget();
        return START_NOT_STICKY;
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(paths[scanIndex], null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanIndex++;
        handler.obtainMessage(2, scanIndex, paths.length).sendToTarget();
        if (scanIndex < paths.length && connection != null) {
            connection.scanFile(paths[scanIndex], null);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onDestroy() {
        running = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
