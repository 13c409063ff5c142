/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Moves its entity along the points of a path at an even speed. */
public class PathModifier extends DurationEntityModifier {

	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration);
		mPath = pPath;
	}

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentage) {
		final int count = mPath.mCount;
		// This stub accepts a path of fewer than two points: no points leaves the entity where it
		// is, and one point puts the entity on it. AndEngine's constructor throws
		// IllegalArgumentException instead.
		if (count == 0) {
			return;
		}
		float remaining = mPath.getLength() * pPercentage;
		for (int i = 1; i < count; i++) {
			final float segment = mPath.segmentLength(i);
			if (remaining <= segment && segment > 0) {
				final float part = remaining / segment;
				pEntity.setPosition(between(mPath.mX[i - 1], mPath.mX[i], part), between(mPath.mY[i - 1], mPath.mY[i], part));
				return;
			}
			remaining -= segment;
		}
		pEntity.setPosition(mPath.mX[count - 1], mPath.mY[count - 1]);
	}

	@Override
	public PathModifier deepCopy() {
		return withListeners(new PathModifier(mDuration, mPath));
	}

	public static class Path {

		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(final int pCapacity) {
			mX = new float[pCapacity];
			mY = new float[pCapacity];
		}

		public Path to(final float pX, final float pY) {
			mX[mCount] = pX;
			mY[mCount] = pY;
			mCount++;
			return this;
		}

		private float segmentLength(final int pIndex) {
			return (float) Math.hypot(mX[pIndex] - mX[pIndex - 1], mY[pIndex] - mY[pIndex - 1]);
		}

		private float getLength() {
			float length = 0;
			for (int i = 1; i < mCount; i++) {
				length += segmentLength(i);
			}
			return length;
		}
	}
}
