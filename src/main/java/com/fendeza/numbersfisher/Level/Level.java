/*
 * Parses a level's JSON into the shared static LevelData and background bitmap. load reads the
 * level size first and derives per-axis scale factors from the scene size. It then builds every
 * tile into a list and an id-keyed cache before building the blocks, which look up their tile by
 * id. Each block's optional animation object is turned into AndEngine entity modifiers by the
 * recursive obj2modifier, with positions in level units scaled to scene units.
 */
package com.fendeza.numbersfisher.Level;

import android.graphics.Bitmap;

import com.fendeza.numbersfisher.FileManager;
import com.fendeza.numbersfisher.Game.TextSprite;

import java.io.IOException;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.util.modifier.IModifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level {
	
	/**
	 * Result of the latest load call; each call replaces it, so readers only see the most recently
	 * loaded level.
	 */
	public static LevelData data;
	public static Bitmap bg;
	
	/**
	 * id picks the folder under levels/; sceneWidth and sceneHeight are the scene size used to
	 * scale animation coordinates.
	 */
	public static void load(String id, float sceneWidth, float sceneHeight)  {
		try {
			
			String levelDataJson = FileManager.LoadFile("levels/"+id+"/level.json", false);
			String baseUrl = "levels/"+id+"/img/";
			
			JSONObject jdata = new JSONObject(levelDataJson);
			
			JSONArray tiles = jdata.getJSONArray("tiles");
			JSONArray blocks = jdata.getJSONArray("blocks");
			
			data = new LevelData();
			
			data.id = jdata.getString("id");
			data.width = jdata.getInt("width");
			data.height = jdata.getInt("height");
			
			// Scene units per level unit on each axis; for example, a scene 800 wide and a level
			// width of 400 give gsx = 2.0.
			double gsx = sceneWidth * 1.0 / data.width;
			double gsy = sceneHeight * 1.0 / data.height;
			
			// Falls back to default.jpg when the key is absent; the path is relative to
			// backgrounds/, not to the level folder.
			data.background = "backgrounds/" + jdata.optString("background", "default.jpg");
			bg = FileManager.loadBitmap(data.background);
			
			int tilesLen = tiles.length();
			for (int i=0; i<tilesLen; i++) {
				JSONObject jtile = tiles.getJSONObject(i);
				
				// Text area
				JSONObject jtxt = jtile.getJSONObject("textarea");
				LevelTileTextarea txt = new LevelTileTextarea();
				txt.x = jtxt.getInt("x");
				txt.y = jtxt.getInt("y");
				txt.width = jtxt.getInt("width");			
				txt.height = jtxt.getInt("height");			
				
				String background = jtile.getString("background");
				// The literal string "null" marks a tile with no background image; any other value
				// becomes a path inside the level's img folder.
				if (!"null".equals(background))
					background = baseUrl + background;
				else
					background = null;
				
				// Shading is optional: both an absent key and the string "null" yield null.
				String shading = jtile.optString("shading", null);
				if (shading != null && !"null".equals(shading))
					shading = baseUrl + shading;
				else
					shading = null;
				
				LevelTile tile = new LevelTile(
					jtile.getString("id"),
					background,
					shading,
					txt,
					jtile.getInt("fontSize"),
					jtile.getBoolean("colorize"),
					jtile.getInt("width"),
					jtile.getInt("height")
				);
				
				data.tiles.add(tile);
				// A later tile with the same id replaces the earlier one in the cache, but both
				// stay in the tiles list.
				data.tilesCache.put(tile.id, tile);
			}
			
			// This loop runs after every tile is cached because each block resolves its tile by
			// id; an id with no matching tile gives the block a null tile.
			int blocksLen = blocks.length();
			for (int i=0; i<blocksLen; i++) {
				JSONObject jblock = blocks.getJSONObject(i);
				
				LevelTile tile = data.tilesCache.get(jblock.getString("tile"));
				float alpha = (float)jblock.optDouble("alpha", 1.0);
				
				LevelBlock block = new LevelBlock(
					tile,				// tile
					jblock.getInt("x"),		// x
					jblock.getInt("y"),		// y
					jblock.getDouble("scale"),	// scale
					jblock.getInt("rotate"),	// rotate
					alpha,						// alpha
					jblock.getString("color"),	// color
					obj2modifier(jblock.optJSONObject("animation"), gsx, gsy)		// animation
				);
				
				data.blocks.add(block);
			}
			
			
		} catch (IOException e) {
			// Failures are only printed; data keeps whatever was assigned before the failing read,
			// so it may be a partly filled level or the previous one.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys are checked in a fixed order (parallel, sequence, loop, alpha, flipH, rotate, scale,
	 * delay, moveX, moveY, move, rotateAt), and only the first key present is used. Durations are
	 * milliseconds in JSON and seconds in the result, so 1500 gives 1.5. A null object returns
	 * null.
	 */
	public static IEntityModifier obj2modifier(JSONObject obj, double gsx, double gsy) throws JSONException {
		if (obj == null)
			return null;
		
		// Fallback when no known animation key is present
		IEntityModifier modifier = new DelayModifier(0);
		
		JSONArray parallel = obj.optJSONArray("parallel");
		JSONArray serial = obj.optJSONArray("sequence");
		JSONObject loop = obj.optJSONObject("loop");
		JSONObject alpha = obj.optJSONObject("alpha");
		JSONObject delay = obj.optJSONObject("delay");
		JSONObject rotate = obj.optJSONObject("rotate");
		JSONObject scale = obj.optJSONObject("scale");
		JSONObject moveX = obj.optJSONObject("moveX");
		JSONObject moveY = obj.optJSONObject("moveY");
		JSONObject move = obj.optJSONObject("move");
		JSONObject rotateAt = obj.optJSONObject("rotateAt");
		// flipH only needs to be present; its value is ignored.
		Boolean flipH = obj.has("flipH");
		
		if (parallel != null) {
			
			// Each element must itself be an animation object, otherwise getJSONObject throws and
			// the whole load stops.
			IEntityModifier[] subModifiers = new IEntityModifier[parallel.length()];
			for (int i=0, len=subModifiers.length; i<len; i++) {
				subModifiers[i] = obj2modifier(parallel.getJSONObject(i), gsx, gsy);
			}
			
			modifier = new ParallelEntityModifier(subModifiers);
			
		} else if (serial != null) {
			
			IEntityModifier[] subModifiers = new IEntityModifier[serial.length()];
			for (int i=0, len=subModifiers.length; i<len; i++) {
				subModifiers[i] = obj2modifier(serial.getJSONObject(i), gsx, gsy);
			}
			
			modifier = new SequenceEntityModifier(subModifiers);
			
		} else if (loop != null) {
			
			IEntityModifier loopModifier = obj2modifier(loop, gsx, gsy);
			
			modifier = new LoopEntityModifier(loopModifier);
			
		}  else if (alpha != null) {
			
			float duration = alpha.optInt("duration", 0) / 1000F;
			float from = (float) alpha.optDouble("from", 0.0);
			float to =  (float) alpha.optDouble("to", 0.0);

			modifier = new AlphaModifier(duration, from, to);
			
		} else if (flipH) {
			
			modifier = new DelayModifier(0);
			// A zero-length delay acts as an instant step: when it finishes, the horizontal flip
			// is toggled against the texture region's current state. TextSprite entities are left
			// as they are.
			modifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			    @Override
			    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
			    @Override
			    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			    	BaseSprite sprite = (BaseSprite) pItem;
			    	if (!TextSprite.class.isInstance(pItem)) {
			    		sprite.setFlippedHorizontal(!sprite.getTextureRegion().isFlippedHorizontal());
			    	}
			    }
			});
			
		} else if (rotate != null) {
			
			float duration = rotate.optInt("duration", 0) / 1000F;
			float from = (float) rotate.optDouble("from", 0.0);
			float to =  (float) rotate.optDouble("to", 0.0);

			modifier = new RotationModifier(duration, from, to);
			
		} else if (scale != null) {
			
			float duration = scale.optInt("duration", 0) / 1000F;
			float from = (float) scale.optDouble("from", 0.0);
			float to =  (float) scale.optDouble("to", 0.0);

			modifier = new ScaleModifier(duration, from, to);
			
		} else if (delay != null) {
			
			float duration = delay.optInt("duration", 0) / 1000F;

			modifier = new DelayModifier(duration);
			
		} else if (moveX != null) {
			
			float duration = moveX.optInt("duration", 0) / 1000F;
			// optInt truncates fractional positions before scaling; with gsx 2.0, a from of 10
			// becomes scene x 20.
			float from = (float) (moveX.optInt("from", 0) * gsx);
			float to =  (float) (moveX.optInt("to", 0) * gsx);

			modifier = new MoveXModifier(duration, from, to);
			
		} else if (moveY != null) {
			
			float duration = moveY.optInt("duration", 0) / 1000F;
			float from = (float) (moveY.optInt("from", 0) * gsy);
			float to =  (float) (moveY.optInt("to", 0) * gsy);

			modifier = new MoveYModifier(duration, from, to);
			
		} else if (move != null) {
			
			float duration = move.optInt("duration", 0) / 1000F;
			float fromX = (float) (move.optInt("fromX", 0) * gsx);
			float fromY = (float) (move.optInt("fromY", 0) * gsy);
			float toX =  (float) (move.optInt("toX", 0) * gsx);
			float toY =  (float) (move.optInt("toY", 0) * gsy);

			// MoveModifier takes both x values before both y values.
			modifier = new MoveModifier(duration, fromX, toX, fromY, toY);
			
		} else if (rotateAt != null) {
			
			float duration = rotateAt.optInt("duration", 0) / 1000F;
			// The rotation centre is scaled like positions, while the angles are used unscaled.
			float centerX = (float) (rotateAt.optInt("centerX", 0) * gsx);
			float centerY = (float) (rotateAt.optInt("centerY", 0) * gsy);
			float from = (float) rotateAt.optDouble("from", 0.0);
			float to =  (float) rotateAt.optDouble("to", 0.0);

			modifier = new RotationAtModifier(duration, from, to, centerX, centerY);
			
		}

		return modifier;
	}
	
}
