/*
 * One placed instance of a LevelTile in a level. It holds the block's position in level units,
 * scale, integer rotation, opacity, text color string and an optional animation modifier. The
 * constructor sets every field except tileId and tileBmp.
 */
package com.fendeza.numbersfisher.Level;

import android.graphics.Bitmap;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public class LevelBlock {

	public String tileId;
	public Bitmap tileBmp = null;
	public LevelTile tile;
	public int x, y;
	public double scale;
	public int rotate;
	public float alpha;
	public String textColor;
	public IEntityModifier entityModifier;
	
	public LevelBlock(LevelTile _tile, int _x, int _y, double _scale, int _rotate, float _alpha, String textColor, IEntityModifier iEntityModifier) {
		this.tile = _tile;
		this.x = _x;
		this.y = _y;
		this.scale = _scale;
		this.rotate = _rotate;
		this.alpha = _alpha;
		this.textColor = textColor;
		this.entityModifier = iEntityModifier;
	}
	
}
