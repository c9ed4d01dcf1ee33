/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/** Splits the asset image into pColumns x pRows tiles; nothing is copied into the atlas. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas,
			final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY,
			final int pColumns, final int pRows) throws IOException {
		// This stub opens the path as given, while AndEngine first prefixes the path set with
		// setAssetBasePath.
		final BitmapTexture image = new BitmapTexture(null, () -> pAssetManager.open(pAssetPath));
		return new TiledTextureRegion((float) image.getWidth() / pColumns, (float) image.getHeight() / pRows,
				pColumns * pRows);
	}
}
