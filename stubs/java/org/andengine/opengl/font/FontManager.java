/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.opengl.font;

/** Only passed along. */
public class FontManager {
}
