/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.util.modifier;

/**
 * Changes an item over a duration of engine time. onUpdate returns the seconds it used, which is
 * less than given once the modifier finishes.
 */
public interface IModifier<T> {

	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	float getDuration();

	IModifier<T> deepCopy();

	void addModifierListener(IModifierListener<T> pModifierListener);

	public interface IModifierListener<T> {

		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
