/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/** Keeps the textures that are loaded. Levels load theirs from a background thread. */
public class TextureManager {

	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	public synchronized boolean loadTexture(final Texture pTexture) {
		return mTexturesLoaded.add(pTexture);
	}

	public synchronized boolean unloadTexture(final Texture pTexture) {
		return mTexturesLoaded.remove(pTexture);
	}
}
