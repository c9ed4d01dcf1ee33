/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.entity.text;

/**
 * This stub has only WORDS, while AndEngine also has NONE, LETTERS and CJK.
 */
public enum AutoWrap {
	WORDS
}
