package com.google.android.gms.internal.measurement;

import android.app.Service;

/**
 * The program's own API-24 helper (placed in this package by the build that shrank it).
 */
public final class Api24Impl {

    private Api24Impl() {
    }

    /**
     * Leaves the foreground state and removes the service's notification.
     */
    public static void stopForegroundRemove(Service service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
