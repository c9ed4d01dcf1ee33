/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene coordinates (y up). */
public class TouchEvent {
	private final int mAction;
	private final float mX;
	private final float mY;

	/** pAction is a MotionEvent action (ACTION_DOWN, ACTION_MOVE, ...). */
	public TouchEvent(final int pAction, final float pX, final float pY) {
		mAction = pAction;
		mX = pX;
		mY = pY;
	}

	public boolean isActionDown() {
		return mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionMove() {
		return mAction == MotionEvent.ACTION_MOVE;
	}

	public boolean isActionUp() {
		return mAction == MotionEvent.ACTION_UP;
	}

	public boolean isActionCancel() {
		return mAction == MotionEvent.ACTION_CANCEL;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
