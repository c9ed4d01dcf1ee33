/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.audio.sound;

import android.media.SoundPool;

public class Sound {
	private final SoundPool mSoundPool;
	private final int mSoundID;

	Sound(final SoundPool pSoundPool, final int pSoundID) {
		mSoundPool = pSoundPool;
		mSoundID = pSoundID;
	}

	/** Plays the sound once. */
	public void play() {
		mSoundPool.play(mSoundID, 1, 1, 1, 0, 1);
	}
}
