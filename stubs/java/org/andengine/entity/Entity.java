/* Plain stand-in of the AndEngine game engine, for running under Robolectric (draws nothing). */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.adt.color.Color;

/**
 * A node of the scene tree. Its position is its centre in the parent's space, whose origin is the
 * parent's lower-left corner (y up). Scale and rotation (degrees, clockwise) turn about the centre
 * and carry over to the children, which are drawn after their parent in attach order.
 */
public class Entity {
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private float mX;
	private float mY;
	private final float mWidth;
	private final float mHeight;
	private float mScale = 1;
	private float mRotation;
	private boolean mVisible = true;
	private float mAlpha = 1;
	private Color mColor;
	private int mZIndex;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this(pX, pY, 0, 0);
	}

	protected Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * A child that already has a parent is detached from it first in this stub, while AndEngine
	 * throws IllegalStateException for such a child.
	 */
	public void attachChild(final Entity pChild) {
		if (pChild.mParent != null) {
			pChild.detachSelf();
		}
		pChild.mParent = this;
		mChildren.add(pChild);
	}

	public boolean detachSelf() {
		if (mParent == null) {
			return false;
		}
		mParent.mChildren.remove(this);
		mParent = null;
		return true;
	}

	public void detachChildren() {
		for (final Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setY(final float pY) {
		mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final Color pColor) {
		mColor = pColor;
	}

	/** Kept only; children are not re-sorted by it. */
	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	/** Maps a point of this entity's own space (origin at its lower left) to the scene. */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] m = getSceneTransform();
		return new float[] { m[0] * pX + m[1] * pY + m[2], m[3] * pX + m[4] * pY + m[5] };
	}

	/** Maps a scene point into this entity's own space. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] m = getSceneTransform();
		final float det = m[0] * m[4] - m[1] * m[3];
		final float dx = pX - m[2];
		final float dy = pY - m[5];
		return new float[] { (m[4] * dx - m[1] * dy) / det, (m[0] * dy - m[3] * dx) / det };
	}

	/** Called on every engine step for this entity and its children. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Adds this entity and its descendants to the list in drawing order. */
	protected void collectInDrawingOrder(final List<Entity> pEntities) {
		pEntities.add(this);
		for (final Entity child : mChildren) {
			child.collectInDrawingOrder(pEntities);
		}
	}

	/** The affine map {a, b, c, d, e, f} (x' = ax + by + c, y' = dx + ey + f) from local to scene space. */
	private float[] getSceneTransform() {
		final double radians = -Math.toRadians(mRotation);
		final float cos = (float) Math.cos(radians) * mScale;
		final float sin = (float) Math.sin(radians) * mScale;
		final float cx = mWidth / 2;
		final float cy = mHeight / 2;
		final float[] m = { cos, -sin, mX - cos * cx + sin * cy, sin, cos, mY - sin * cx - cos * cy };
		if (mParent == null) {
			return m;
		}
		final float[] p = mParent.getSceneTransform();
		return new float[] {
				p[0] * m[0] + p[1] * m[3], p[0] * m[1] + p[1] * m[4], p[0] * m[2] + p[1] * m[5] + p[2],
				p[3] * m[0] + p[4] * m[3], p[3] * m[1] + p[4] * m[4], p[3] * m[2] + p[4] * m[5] + p[5] };
	}
}
