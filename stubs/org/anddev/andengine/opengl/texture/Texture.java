/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.texture;

/** A texture of the given size; nothing is drawn, so it is never sent to a graphics device. */
public abstract class Texture {

	private final int mWidth, mHeight;
	private final TextureOptions mTextureOptions;

	protected Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}
}
