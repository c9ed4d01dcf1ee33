/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.opengl.font;

/** A font that draws nothing; Text needs it only as a type. */
public class Font {
	public void load() {
	}
}
