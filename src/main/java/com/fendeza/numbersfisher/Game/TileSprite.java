package com.fendeza.numbersfisher.Game;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite of a tile's background or shading image, drawn at the tile's size.
 */
public class TileSprite extends Sprite {

	public TileSprite(float x, float y, float width, float height, TextureRegion textureRegion) {
		super(x, y, width, height, textureRegion);
	}
}
