/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.engine.camera;

/** The part of the scene that is shown, in scene coordinates. */
public class ZoomCamera {

	private final float mX, mY, mWidth, mHeight;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
