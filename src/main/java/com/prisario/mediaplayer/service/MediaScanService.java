package com.prisario.mediaplayer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import app.library.MediaScanManager;
import app.library.ScanResult;
import app.media4.MediaScanner;
import core.media.player.util.Settings;
import module.media.player.scan.model.ScanResults;

/**
 * Runs a full scan of the device's music into the library while the scan screen asks for it, and
 * reports its state to the listeners on the main thread: 0 idle, 1 scanning (message: the folder
 * being scanned), 2 reading files (message: percent), 3 saving to the library, 4 done (message:
 * ScanResults.Counts).
 */
public class MediaScanService extends Service {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_PARSING = 2;
    public static final int STATE_SAVING = 3;
    public static final int STATE_DONE = 4;

    /** Told about every state change of the scan, on the main thread. */
    public interface ScanListener {
        void onScanStateChanged(int state, Object message);
    }

    public static final CopyOnWriteArrayList<ScanListener> listeners = new CopyOnWriteArrayList<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile int state = STATE_IDLE;
    public static volatile boolean cancelled;
    private static volatile int generation;

    public static int getState() {
        return state;
    }

    public static boolean isScanning() {
        return state == STATE_SCANNING || state == STATE_PARSING || state == STATE_SAVING;
    }

    /** A finished scan goes back to idle; a running one is left alone. */
    public static void resetState() {
        if (!isScanning()) {
            setState(STATE_IDLE, null);
        }
    }

    public static void addListener(ScanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public static void setState(int newState, Object message) {
        state = newState;
        mainHandler.post(() -> {
            for (ScanListener listener : listeners) {
                listener.onScanStateChanged(newState, message);
            }
        });
    }

    public static void startScan(Context context) {
        if (isScanning()) {
            return;
        }
        cancelled = false;
        generation++;
        setState(STATE_SCANNING, Environment.getExternalStorageDirectory().getPath());
        context.startService(new Intent(context, MediaScanService.class));
    }

    /**
     * The scan pass itself cannot be interrupted; its result is dropped and the screen goes back
     * to idle.
     */
    public static void stopScan(Context context) {
        cancelled = true;
        setState(STATE_IDLE, null);
        context.stopService(new Intent(context, MediaScanService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(this::runScan, "MediaScanService").start();
        return START_NOT_STICKY;
    }

    public final void runScan() {
        final int startedGeneration = generation;
        MediaScanManager manager = MediaScanManager.getInstance();
        // A quick scan already running is waited for; the two must not write at the same time.
        while (!manager.scanning.compareAndSet(false, true)) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
        ScanResult result;
        try {
            result = new MediaScanner(13).scan(getApplication(), true, false);
        } finally {
            manager.scanning.set(false);
        }
        if (!cancelled && startedGeneration == generation) {
            Settings.getInstance().setNeedScan(false);
            setState(STATE_DONE, new ScanResults.Counts(result.totalCount, result.addCount, result.ignoreCount));
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
