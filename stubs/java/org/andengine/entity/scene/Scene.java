/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

/** The root of the tree, in camera coordinates. The engine steps it and hands it the touches. */
public class Scene extends Entity {
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private SpriteBackground mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mBindOnActionDown;
	private boolean mBindOnActionMove;
	private Sprite mBoundArea;

	public void setBackground(final SpriteBackground pBackground) {
		mBackground = pBackground;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	/**
	 * This stub takes only sprites, while AndEngine's Scene takes any ITouchArea.
	 */
	public void registerTouchArea(final Sprite pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	/** An area that takes a DOWN gets the rest of the gesture, wherever it goes. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mBindOnActionDown = pEnabled;
	}

	/** An area that takes a MOVE gets the rest of the gesture, wherever it goes. */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		mBindOnActionMove = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** One engine step: the update handlers, then the entities. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * A touch in scene coordinates goes to the bound area, else to the touch areas under it, top-most
	 * first, until one takes it; what none takes goes to the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pEvent) {
		Sprite bound = null;
		if (pEvent.isActionDown()) {
			mBoundArea = null;
		} else if (mBoundArea != null) {
			bound = mBoundArea;
			if (pEvent.isActionUp() || pEvent.isActionCancel()) {
				mBoundArea = null;
			}
			final float[] local = bound.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
			if (bound.onAreaTouched(pEvent, local[0], local[1])) {
				return true;
			}
		}
		// Areas are tried in the tree's drawing order here, last drawn first, while AndEngine
		// walks its list of registered touch areas.
		final List<Entity> entities = new ArrayList<Entity>();
		collectInDrawingOrder(entities);
		for (int i = entities.size() - 1; i >= 0; i--) {
			if (entities.get(i) == bound || !mTouchAreas.contains(entities.get(i))) {
				continue;
			}
			final Sprite area = (Sprite) entities.get(i);
			final float[] local = area.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
			if (local[0] >= 0 && local[0] <= area.getWidth() && local[1] >= 0 && local[1] <= area.getHeight()
					&& area.onAreaTouched(pEvent, local[0], local[1])) {
				if (pEvent.isActionDown() && mBindOnActionDown || pEvent.isActionMove() && mBindOnActionMove) {
					mBoundArea = area;
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pEvent);
	}
}
