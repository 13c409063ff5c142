/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveYModifier extends DurationEntityModifier {

	private final float mFrom, mTo;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		super(pDuration);
		mFrom = pFromY;
		mTo = pToY;
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
		pEntity.setPosition(pEntity.getX(), between(mFrom, mTo, pPercentage));
	}

	@Override
	public MoveYModifier deepCopy() {
		return withListeners(new MoveYModifier(mDuration, mFrom, mTo));
	}
}
