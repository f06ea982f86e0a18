/*
 * Contract for a video player: playback control, position, seeking, speed and a looping source,
 * output through a SurfaceTexture or its RenderView, video size and duration, buffering state and
 * byte count, time listeners and a PropertyReader.
 */
package player.events;

import android.graphics.SurfaceTexture;

import app.layout.PropertyReader;

public interface VideoPlayer {

    boolean setSpeed(float speed);

    long getPosition();

    boolean isBuffering();

    boolean isPlaying();

    void start();

    void stop();

    void pause();

    void release();

    void reset();

    void seekTo(long time);

    boolean setDataSource(com.bykv.vk.openvk.fm.fm.fm.lb.b_2 source);

    void setSurface(SurfaceTexture surface);

    RenderView getRenderView();

    int getVideoWidth();

    int getVideoHeight();

    void addTimeListener(TimeListener listener);

    boolean isPrepared();

    long getDuration();

    void setSource(boolean isLoop, String filepath);

    PropertyReader getProperties();

    long getBufferedBytes();
}
