package app.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

/**
 * Video player of the ad views, driven from its own worker thread: message 107 sets the video
 * source and prepares it, 110 shows the video in a SurfaceHolder, 111 in a SurfaceTexture.
 * The worker handler is created on first use (ensureHandler) and reached through getHandler.
 */
public final class SurfacePlayer implements Handler.Callback {
    public final MediaPlayer player = new MediaPlayer();
    public HandlerThread thread;
    public Handler handler;
    private Surface surface;

    /** Starts the worker thread and its handler unless they already run. */
    public static void ensureHandler(SurfacePlayer surfacePlayer) {
        synchronized (surfacePlayer) {
            if (surfacePlayer.handler == null) {
                surfacePlayer.thread = new HandlerThread("SurfacePlayer");
                surfacePlayer.thread.start();
                surfacePlayer.handler = new Handler(surfacePlayer.thread.getLooper(), surfacePlayer);
            }
        }
    }

    public static Handler getHandler(SurfacePlayer surfacePlayer) {
        return surfacePlayer.handler;
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case 107:
                    this.player.reset();
                    this.player.setDataSource(((b_2) message.obj).irt());
                    this.player.prepareAsync();
                    return true;
                case 110:
                    this.player.setDisplay((SurfaceHolder) message.obj);
                    return true;
                case 111:
                    Surface surface = new Surface((SurfaceTexture) message.obj);
                    this.player.setSurface(surface);
                    if (this.surface != null) {
                        this.surface.release();
                    }
                    this.surface = surface;
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            Log.e("SurfacePlayer", "message " + message.what + " failed", e);
            return true;
        }
    }
}
