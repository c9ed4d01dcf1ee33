/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.opengl.texture;

/** Only passed along: nothing is uploaded anywhere. */
public class TextureManager {
}
