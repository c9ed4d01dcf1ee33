/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A string of at most the capacity given when it is made; wrapping and leading only matter for drawing. */
public class Text extends Entity {
	private final int mCapacity;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCapacity,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		// This stub makes it with zero width and height, while AndEngine sizes a Text to its
		// laid-out lines.
		super(pX, pY);
		mCapacity = pCapacity;
		setText(pText);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public void setText(final CharSequence pText) {
		// This stub throws IllegalArgumentException, while AndEngine throws its
		// OutOfCharactersException.
		if (pText.length() > mCapacity) {
			throw new IllegalArgumentException("Text longer than its capacity of " + mCapacity + ": " + pText);
		}
		mText = pText.toString();
	}

	public void setAutoWrap(final AutoWrap pAutoWrap) {
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
	}

	public void setLeading(final float pLeading) {
	}
}
