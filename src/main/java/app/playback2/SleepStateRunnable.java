package app.playback2;

public final class SleepStateRunnable implements Runnable {
	public final Object target;
	public final int state;
	public final long timeMillis;
	public final int type;
	
	public SleepStateRunnable(final Object target, final int state, final int type, final long timeMillis) {
		this.type = type;
		this.target = target;
		this.state = state;
		this.timeMillis = timeMillis;
	}
	
	@Override
	public void run() {
		// Type 0 needs a MusicSleepTimer target; any other type casts the target to SleepTimer, so a
		// mismatched pair throws ClassCastException.
		switch (this.type) {
		case 0:
			((MusicSleepTimer)this.target).dispatchState(this.state, this.timeMillis);
			break;
		default:
			((SleepTimer) this.target).notifyState(this.state, this.timeMillis);
			break;
		}
	}

}
