package player;

/**
 * Marks the full-screen video player screen (VideoPlayActivity). It declares nothing: the
 * player screen's callbacks come from BaseActivity and TextureView.SurfaceTextureListener.
 */
public interface QueueFragment {
}
