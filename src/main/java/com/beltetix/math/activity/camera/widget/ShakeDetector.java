/*
 * Turns accelerometer readings into shake and still events. After register(), each reading taken
 * at least 70 ms after the last kept one is compared with it. A large change reports onShake;
 * otherwise onStill is reported once more than 300 ms have passed since the last shake.
 * isAvailable() is false when no accelerometer was found.
 */
package com.beltetix.math.activity.camera.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 *
 * <p><strong>说明</strong></p> 
 * 晃动检测器
 */
public class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private ShakeListener shakeListener;
	private boolean available = false;
	private long lastShakeTime = 0;

	public ShakeDetector(Context context){
		try {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null) {
				accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (accelerometer != null) {
					available = true;
				}
			}
		} catch (Exception e){
			available = false;
		}
	}

	public boolean isAvailable(){
		return available;
	}

	public void setShakeListener(ShakeListener shakeListener){
		this.shakeListener = shakeListener;
	}

	public void register(){
		if (sensorManager != null && accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregister(){
		if (sensorManager != null && accelerometer != null) {
			sensorManager.unregisterListener(this, accelerometer);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long deltaTime = now - lastTime;
		// Readings closer than 70 ms are dropped and do not move lastTime, so deltaTime is always
		// at least 70.
		if (deltaTime < 70) {
			return;
		}
		this.lastTime = now;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: a change of length 0.7 over 80 ms gives 0.7 / 80 × 8000 = 70, which counts as a
		// shake. The first reading compares against zeros over a very long gap, so its speed is
		// near zero.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / deltaTime * 8000;
		if (speed >= 70) { // 判定为晃动
			if (shakeListener != null) {
				shakeListener.onShake();
			}
			lastShakeTime = System.currentTimeMillis();
		} else {
			now = System.currentTimeMillis();
			// Still is reported on every quiet reading after the 300 ms gap, not just once.
			if (shakeListener != null && (now - lastShakeTime) > 300) {
				shakeListener.onStill();
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
