/*
 * A parsed level: its id, size in level units, background path, tiles in file order with an id
 * lookup, and blocks. The constructor starts every collection empty.
 */
package com.fendeza.numbersfisher.Level;

import java.util.ArrayList;
import java.util.Hashtable;

public class LevelData {
	
	public String id;
	public int width, height;
	public String background;

	public ArrayList<LevelTile> tiles;
	public ArrayList<LevelBlock> blocks;
	public Hashtable<String, LevelTile> tilesCache;
	
	public LevelData() {
		this.tiles = new ArrayList<LevelTile>();
		this.blocks = new ArrayList<LevelBlock>();
		this.tilesCache = new Hashtable<String, LevelTile>();
	}
	
}
