package com.prisario.ffmpegtrimlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.schedule.AppHelper;

/**
 * The executors work is handed to: io for file and database work, netImage for network images,
 * quick for short jobs, and schedule for delayed network polling (created on first use; its
 * owner shuts it down and clears NET_SCHEDULED).
 */
public final class ExecutorFactory {
    public static ScheduledExecutorService NET_SCHEDULED;

    private ExecutorFactory() {
    }

    public static ExecutorService io() {
        return AppHelper.getIoExecutor();
    }

    public static ExecutorService netImage() {
        return AppHelper.getNetImageExecutor();
    }

    public static ExecutorService quick() {
        return AppHelper.getQuickExecutor();
    }

    public static synchronized ScheduledExecutorService schedule() {
        if (NET_SCHEDULED == null) {
            NET_SCHEDULED = Executors.newSingleThreadScheduledExecutor();
        }
        return NET_SCHEDULED;
    }
}
