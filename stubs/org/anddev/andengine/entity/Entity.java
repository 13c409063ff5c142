/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * An entity with position, scale about its scale centre, rotation about its rotation centre,
 * colour, alpha, visibility, z-index, children and modifiers. A point of its own is placed in its
 * parent by scaling, then turning, then moving it.
 */
public class Entity implements IEntity {

	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();
	private IEntity mParent;

	protected float mX, mY;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	protected float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;
	protected int mZIndex;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public void setScale(final float pScale) {
		setScale(pScale, pScale);
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	@Override
	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		// Unlike AndEngine, which calls setParent on the child, this stub casts the child to
		// Entity to set its parent, so attaching any other IEntity implementation throws
		// ClassCastException.
		mChildren.add(pEntity);
		((Entity) pEntity).mParent = this;
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (mChildren.remove(pEntity)) {
			((Entity) pEntity).mParent = null;
			return true;
		}
		return false;
	}

	public void detachChildren() {
		for (IEntity child : mChildren) {
			((Entity) child).mParent = null;
		}
		mChildren.clear();
	}

	@Override
	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	/** Orders the children by z-index; children with the same z-index keep their order. */
	public void sortChildren() {
		Collections.sort(mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(final IEntity pLeft, final IEntity pRight) {
				return Integer.compare(pLeft.getZIndex(), pRight.getZIndex());
			}
		});
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return mModifiers.remove(pEntityModifier);
	}

	/** Advances the modifiers, dropping the finished ones, then the children. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				mModifiers.remove(modifier);
			}
		}
		for (IEntity child : new ArrayList<IEntity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** The point of this entity's own coordinates at the given point of the scene. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] point = mParent == null ? new float[] { pX, pY } : ((Entity) mParent).convertSceneToLocalCoordinates(pX, pY);
		final double rad = Math.toRadians(-mRotation);
		final double rx = point[0] - mX - mRotationCenterX;
		final double ry = point[1] - mY - mRotationCenterY;
		final double ux = mRotationCenterX + rx * Math.cos(rad) - ry * Math.sin(rad);
		final double uy = mRotationCenterY + rx * Math.sin(rad) + ry * Math.cos(rad);
		return new float[] { (float) (mScaleCenterX + (ux - mScaleCenterX) / mScaleX),
				(float) (mScaleCenterY + (uy - mScaleCenterY) / mScaleY) };
	}
}
