/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveXModifier extends DurationEntityModifier {

	private final float mFrom, mTo;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration);
		mFrom = pFromX;
		mTo = pToX;
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
		pEntity.setPosition(between(mFrom, mTo, pPercentage), pEntity.getY());
	}

	@Override
	public MoveXModifier deepCopy() {
		return withListeners(new MoveXModifier(mDuration, mFrom, mTo));
	}
}
