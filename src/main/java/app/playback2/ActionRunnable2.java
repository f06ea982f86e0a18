package app.playback2;

public final class ActionRunnable2 implements Runnable {
	public final Object target;
	public final int index;
	public final long timeMillis;
	public final int type;
	
	public ActionRunnable2(final Object target, final int index, final int type, final long timeMillis) {
		this.type = type;
		this.target = target;
		this.index = index;
		this.timeMillis = timeMillis;
	}
	
	@Override
	public void run() {
		// Type 0 needs a SleepTimer2 target; any other type casts the target to SleepTimer, so a
		// mismatched pair throws ClassCastException.
		switch (this.type) {
		case 0:
			((SleepTimer2)this.target).dispatchState(this.index, this.timeMillis);
			break;
		default:
			((SleepTimer) this.target).notifyState(this.index, this.timeMillis);
			break;
		}
	}

}
