/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Turns its entity about the given centre, in the entity's own coordinates. */
public class RotationAtModifier extends RotationModifier {

	private final float mCenterX, mCenterY;

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation,
			final float pRotationCenterX, final float pRotationCenterY) {
		super(pDuration, pFromRotation, pToRotation);
		mCenterX = pRotationCenterX;
		mCenterY = pRotationCenterY;
	}

	@Override
	protected void onStarted(final IEntity pEntity) {
		pEntity.setRotationCenter(mCenterX, mCenterY);
		super.onStarted(pEntity);
	}

	@Override
	public RotationAtModifier deepCopy() {
		return withListeners(new RotationAtModifier(mDuration, mFrom, mTo, mCenterX, mCenterY));
	}
}
