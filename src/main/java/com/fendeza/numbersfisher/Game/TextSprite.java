package com.fendeza.numbersfisher.Game;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite carrying rendered text: a tile's number or a score digit. Level's flipH animation leaves
 * it unflipped, so the text stays readable.
 */
public class TextSprite extends Sprite {

	public TextSprite(float x, float y, TextureRegion textureRegion) {
		super(x, y, textureRegion);
	}
}
