/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * A modifier that runs for a fixed duration and sets its entity's value at each fraction of it.
 */
public abstract class DurationEntityModifier extends EntityModifier {

	protected final float mDuration;
	private float mSecondsElapsed;

	protected DurationEntityModifier(final float pDuration) {
		super(null);
		mDuration = pDuration;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}

	@Override
	protected float step(final float pSecondsElapsed, final IEntity pEntity) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		onSetValue(pEntity, mDuration <= 0 ? 1 : mSecondsElapsed / mDuration);
		mFinished = mSecondsElapsed >= mDuration;
		return used;
	}

	@Override
	protected void onStarted(final IEntity pEntity) {
		onSetValue(pEntity, 0);
	}

	/** @param pPercentage 0 at the start, 1 at the end */
	protected abstract void onSetValue(IEntity pEntity, float pPercentage);

	protected static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
