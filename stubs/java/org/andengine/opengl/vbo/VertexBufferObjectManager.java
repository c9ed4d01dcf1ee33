/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.opengl.vbo;

/** Only passed along: nothing is drawn. */
public class VertexBufferObjectManager {
}
