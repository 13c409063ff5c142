/*
 * Integer rectangle read from a tile's textarea object in the level JSON.
 */
package com.fendeza.numbersfisher.Level;

public class LevelTileTextarea {
	
	public int x;
	public int y;
	public int width;
	public int height;
	
}
