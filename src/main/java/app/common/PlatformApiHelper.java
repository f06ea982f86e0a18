/*
 * Holds thin static wrappers, each around one Android framework call: building codec performance
 * points, setting audio attribute and audio track options, turning off force dark for a view,
 * turning on TLS session tickets, and binding services with an executor. Each forwards its
 * arguments unchanged, and the wrapped methods exist only from API level 29, so callers check the
 * platform level first.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.net.ssl.SSLSockets;
import android.view.View;

import com.android.billingclient.api.b0_2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocket;

public abstract class PlatformApiHelper {
    /**
     * Describes 1280 by 720 video at 60 frames per second.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint create720pPerformancePoint() {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(
                /* width= */ 1280,
                /* height= */ 720,
                /* frameRate= */ 60);
    }

    public static void doNothing() {}

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(
            int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }



    /**
     * Lets system components capture this audio but not other apps.
     */
    public static void allowSystemCapture(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM);
    }



    public static void muteHapticChannels(AudioAttributes.Builder builder) {
        builder.setHapticChannelsMuted(true);
    }

    public static void disableOffload(AudioTrack.Builder builder) {
        builder.setOffloadedPlayback(false);
    }

    public static void disallowForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    public static boolean bindServiceWithFlags(
            Context context,
            Intent intent,
            ServiceConnection conn,
            int flags,
            Executor executor) {
        // The framework overload takes flags and executor before the connection, so the argument
        // order differs from this method's parameters.
        return context.bindService(intent, flags, executor, conn);
    }

    public static boolean bindServiceWithExecutor(
            Context context,
            Intent intent,
            b0_2 conn,
            ExecutorService executor) {
        // BIND_AUTO_CREATE starts the service if it is not already running. conn must be a
        // ServiceConnection for this call to accept it.
        return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, conn);
    }
}
