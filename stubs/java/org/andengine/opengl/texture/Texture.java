/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.opengl.texture;

/** An image of a known pixel size; nothing is uploaded. */
public abstract class Texture {
	private final int mWidth;
	private final int mHeight;

	protected Texture(final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * This stub does nothing here, while AndEngine queues the texture for upload to the GPU.
	 */
	public void load() {
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
