/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Would size the render view to keep the given aspect ratio; the stand-in view keeps its layout. */
public class RatioResolutionPolicy {

	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}
}
