package app.playback2;

/**
 * MusicSleepTimer calls this only on the main thread.
 */
public interface TimeListener {
	void onTimeUpdate(int state, long time);
}
