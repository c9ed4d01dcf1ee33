/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite of one tile of a tiled region; an animation steps the tile index on the engine clock. */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mTileIndex;
	private boolean mAnimating;
	private boolean mLooping;
	private long mFrameDurationMillis;
	private float mFrameSeconds;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mTileIndex = pTileIndex;
	}

	/** Shows the tiles in order from the first, one every pFrameDurationMillis. */
	public void animate(final long pFrameDurationMillis, final boolean pLoop) {
		mFrameDurationMillis = pFrameDurationMillis;
		mLooping = pLoop;
		mFrameSeconds = 0;
		mTileIndex = 0;
		mAnimating = true;
	}

	public void stopAnimation() {
		mAnimating = false;
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimating = false;
		mTileIndex = pTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimating) {
			mFrameSeconds += pSecondsElapsed;
			final float frame = mFrameDurationMillis / 1000f;
			while (mAnimating && mFrameSeconds >= frame) {
				mFrameSeconds -= frame;
				if (mTileIndex + 1 < mTileCount) {
					mTileIndex++;
				} else if (mLooping) {
					mTileIndex = 0;
				} else {
					mAnimating = false;
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
