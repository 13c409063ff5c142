/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Changes nothing: waits for its duration. */
public class DelayModifier extends DurationEntityModifier {

	public DelayModifier(final float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
	}

	@Override
	public DelayModifier deepCopy() {
		return withListeners(new DelayModifier(mDuration));
	}
}
