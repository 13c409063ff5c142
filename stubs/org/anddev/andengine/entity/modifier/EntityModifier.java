/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;

/**
 * Base of the modifiers: tells its listeners when it starts and finishes. Subclasses do the work
 * in step, which returns the seconds used and sets mFinished at the end.
 */
public abstract class EntityModifier implements IEntityModifier {

	protected final ArrayList<IModifierListener<IEntity>> mListeners = new ArrayList<IModifierListener<IEntity>>();
	protected boolean mStarted;
	protected boolean mFinished;

	protected EntityModifier(final IEntityModifierListener pListener) {
		if (pListener != null) {
			mListeners.add(pListener);
		}
	}

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		mListeners.add(pModifierListener);
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStarted(pEntity);
			for (IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
				listener.onModifierStarted(this, pEntity);
			}
		}
		final float used = step(pSecondsElapsed, pEntity);
		if (mFinished) {
			for (IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mListeners)) {
				listener.onModifierFinished(this, pEntity);
			}
		}
		return used;
	}

	protected void onStarted(final IEntity pEntity) {
	}

	protected abstract float step(float pSecondsElapsed, IEntity pEntity);

	/** A copy keeps the listeners, so a copied animation still does what they do. */
	protected <M extends EntityModifier> M withListeners(final M pCopy) {
		pCopy.mListeners.clear();
		pCopy.mListeners.addAll(mListeners);
		return pCopy;
	}
}
