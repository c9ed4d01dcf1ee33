/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.input.sensor.acceleration;

/** One accelerometer reading in m/s², as the sensor gives it. */
public class AccelerationData {
	private final float[] mValues;

	/**
	 * This stub keeps the sensor's axes unchanged and offers only getX, while AndEngine also
	 * offers getY and getZ and swaps the axes to match the display rotation.
	 */
	public AccelerationData(final float[] pValues) {
		mValues = pValues.clone();
	}

	public float getX() {
		return mValues[0];
	}
}
