/*
 * Listens to the accelerometer and, on a hard enough shake, calls moveToNext(false). It does so
 * only while PlayerManager reports looping and the current item is music. One lazily created
 * instance reads its sensitivity from preferences once, at construction. setListening registers or
 * unregisters it. Each enable restarts sampling, so the first reading only seeds the stored x, y
 * and z.
 */
package app.playback2;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.playback.PlaybackController;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;

public final class ShakeDetector implements SensorEventListener {
	public final SensorManager sensorManager;
	public boolean registered;
	public long lastSampleTime;
	public long lastShakeTime;
	public float lastX;
	public float lastY;
	public float lastZ;
	public float threshold;
	public boolean isFirstSampled;
	public static ShakeDetector instance;
	
	public ShakeDetector(final Application application) {
		this.isFirstSampled = false;
		this.threshold = 2200.0f;
		this.registered = false;
		this.sensorManager = (SensorManager) application.getSystemService("sensor");
		final PreferenceHelper preferences = PreferenceHelper.getInstance();
		// Shake level 0.5 gives 800 + 1400 × 0.5 = 1500. Level 1 gives 800 and level 0 gives 2200,
		// so a higher level lowers the threshold.
		this.threshold = 800.0f + 1400.0f * (1.0f - preferences.getFloat("preference_shake_level", 0.5f));
	}
	
	public static ShakeDetector getInstance() {
		if (ShakeDetector.instance == null) {
			synchronized (ShakeDetector.class) {
				if (ShakeDetector.instance == null) {
					ShakeDetector.instance = new ShakeDetector(ActivityLifecycleTracker.getInstance().getApplication());
				}
			}
		}
		return ShakeDetector.instance;
	}
	
	public final void setListening(final boolean listening) {
		if (listening) {
			if (!this.registered) {
				// Sensor type 1 is the accelerometer and delay 3 is SENSOR_DELAY_NORMAL; the
				// registered flag keeps the listener from being added twice.
				this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(1), 3);
				this.registered = true;
			}
			this.isFirstSampled = false;
		}
		else if (this.registered) {
			this.sensorManager.unregisterListener(this);
			this.registered = false;
		}
	}
	
	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}
	
	@Override
	public void onSensorChanged(final SensorEvent sensorEvent) {
		final float[] values = sensorEvent.values;
		if (this.isFirstSampled) {
			final long currentTimeMillis = System.currentTimeMillis();
			final long elapsed = currentTimeMillis - this.lastSampleTime;
			// Readings under 70 ms apart return before the stored x, y and z are updated, so the
			// next delta spans the whole gap.
			if (elapsed < 70L) {
				return;
			}
			this.lastSampleTime = currentTimeMillis;
			final float deltaX = values[0] - this.lastX;
			final float deltaY = values[1] - this.lastY;
			final float deltaZ = values[2] - this.lastZ;
			// Speed is the change magnitude per ms times 10000. For example, a change of 14 over
			// 70 ms gives 2000, above the default 1500. Shakes within 1000 ms of the last accepted
			// one are ignored.
			if (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / elapsed * 10000.0 >= this.threshold && currentTimeMillis - this.lastShakeTime > 1000L && PlayerManager.getInstance().isLooping()) {
				this.lastShakeTime = currentTimeMillis;
				PlayerManager.getInstance();
				if (PlayerManager.getCurrentItem().isMusic()) {
					PlaybackController.getInstance().moveToNext(false);
				}
			}
		}
		else {
			this.isFirstSampled = true;
		}
		this.lastX = values[0];
		this.lastY = values[1];
		this.lastZ = values[2];
	}

}
