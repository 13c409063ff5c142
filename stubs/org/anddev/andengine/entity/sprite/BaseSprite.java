/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A rectangle showing a texture region. It scales and turns about its centre unless told
 * otherwise.
 */
public class BaseSprite extends Entity {

	private final float mWidth, mHeight;
	private final TextureRegion mTextureRegion;
	private final BufferObject mVertexBuffer = new BufferObject();

	public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureRegion = pTextureRegion;
		setScaleCenter(pWidth / 2, pHeight / 2);
		setRotationCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public BufferObject getVertexBuffer() {
		return mVertexBuffer;
	}

	/** The flip belongs to the texture region, so sprites sharing a region flip together. */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		mTextureRegion.setFlippedHorizontal(pFlippedHorizontal);
	}

	/** True for a scene point inside this sprite as it is placed, scaled and turned. */
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < mWidth && local[1] >= 0 && local[1] < mHeight;
	}
}
