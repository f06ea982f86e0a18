package com.prisario.ffmpegtrimlib.convertmp3;

import android.os.Handler;
import android.os.Looper;

import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ffmpeg wrapper library's service (the library is served by no registry): runs
 * one task at a time through the host's ffmpeg executable (ProcessBuilder), turns the "time="
 * positions ffmpeg prints into a 0-100 progress against the expected length in milliseconds,
 * and reports progress, finish or error on the main thread.
 */
public final class VTAFfmpegServiceWrapper {

    /**
     * Told on the main thread how a task goes.
     */
    public interface CutCallback {
        void progress(int progress);

        void doFinish();

        void error();
    }

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static VTAFfmpegServiceWrapper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private volatile Process process;

    public static synchronized VTAFfmpegServiceWrapper get() {
        if (instance == null) {
            instance = new VTAFfmpegServiceWrapper();
        }
        return instance;
    }

    /**
     * Makes sure the worker that runs ffmpeg is up.
     */
    public synchronized void checkService() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void exeCuteTask(BackgroundTask task, int durationMs, CutCallback callback) {
        checkService();
        executor.execute(() -> run(task, durationMs, callback));
    }

    private void run(BackgroundTask task, int durationMs, CutCallback callback) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        Collections.addAll(cmd, task.command);
        boolean ok = false;
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process = p;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher m = TIME.matcher(line);
                    if (m.find() && durationMs > 0) {
                        double ms = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1000;
                        int progress = (int) Math.min(99, ms * 100 / durationMs);
                        handler.post(() -> callback.progress(progress));
                    }
                }
            }
            ok = p.waitFor() == 0;
        } catch (IOException e) {
            ok = false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            process = null;
        }
        if (ok) {
            handler.post(callback::doFinish);
        } else {
            handler.post(callback::error);
        }
    }

    /**
     * Stops the running ffmpeg; its task then reports an error.
     */
    public void killTask() {
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    public synchronized void stopService() {
        killTask();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
