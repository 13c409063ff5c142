/*
 * A reusable tile template. It holds optional background and shading image paths (null when
 * absent), a text area, font size, colorize flag and size. The constructor only stores its
 * arguments and leaves bmp unset.
 */
package com.fendeza.numbersfisher.Level;

import android.graphics.Bitmap;

import java.io.IOException;

public class LevelTile {
	
	public String id;
	public String background;
	public String shading;
	public LevelTileTextarea textarea;
	public int width;
	public int height;
	public Bitmap bmp;
	public Boolean colorize;
	public int fontSize;
	
	public LevelTile(String _id, String _background, String _shading, LevelTileTextarea _textarea, int _fontSize, Boolean _colorize, int _width, int _height) throws IOException {
		this.id = _id;
		
		this.background = _background;
		this.shading = _shading;
		this.textarea = _textarea;
		this.width = _width;
		this.height = _height;
		this.colorize = _colorize;
		this.fontSize = _fontSize;
	}
	
	

}
