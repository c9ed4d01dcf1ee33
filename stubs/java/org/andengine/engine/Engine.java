/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Steps the scene on the main looper while started, running first what was handed to the update
 * thread, and turns view touches into scene touches.
 */
public class Engine {
	private static final long STEP_MILLIS = 25;

	private final Camera mCamera;
	private final SoundManager mSoundManager;
	/**
	 * Steps run on the main looper, so under Robolectric they advance only when the looper is
	 * idled. AndEngine runs updates on its own thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			final List<Runnable> queued = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
			for (final Runnable runnable : queued) {
				runnable.run();
			}
			if (mScene != null) {
				// Every step passes a fixed 0.025 s, where AndEngine passes the time actually
				// elapsed.
				mScene.onUpdate(STEP_MILLIS / 1000f);
			}
			mHandler.postDelayed(this, STEP_MILLIS);
		}
	};
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private Scene mScene;

	public Engine(final EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
		mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	/** Runs the runnable at the start of the next step. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		mHandler.removeCallbacks(mStep);
		mHandler.postDelayed(mStep, STEP_MILLIS);
	}

	public void stop() {
		mHandler.removeCallbacks(mStep);
	}

	/** The view shows the camera rectangle stretched over it, y flipped. Every touch is taken. */
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		if (mScene != null) {
			final float x = mCamera.getXMin() + pEvent.getX() * mCamera.getWidth() / pView.getWidth();
			final float y = mCamera.getYMin() + (pView.getHeight() - pEvent.getY()) * mCamera.getHeight() / pView.getHeight();
			mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y));
		}
		return true;
	}
}
