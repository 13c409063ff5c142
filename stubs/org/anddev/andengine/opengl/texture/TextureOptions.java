/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.texture;

/** How a texture is sampled. */
public class TextureOptions {

	public static final TextureOptions BILINEAR = new TextureOptions(true);

	private final boolean mSmooth;

	private TextureOptions(final boolean pSmooth) {
		mSmooth = pSmooth;
	}
}
