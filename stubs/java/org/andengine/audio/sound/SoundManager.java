/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.audio.sound;

import android.media.SoundPool;

/** Holds the SoundPool the sounds play through. */
public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

	SoundPool getSoundPool() {
		return mSoundPool;
	}
}
