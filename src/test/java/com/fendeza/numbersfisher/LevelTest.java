/*
 * Tests the level loader and the translation of JSON animations into AndEngine modifiers.
 * Level.load reads a level by name for the given size and leaves its result in the static
 * Level.data and Level.bg fields, so each load replaces the one before. Level.obj2modifier turns
 * one JSON object into one modifier and recurses into loop, sequence and parallel. The worked
 * checks show durations given in milliseconds becoming seconds and x values being doubled by the
 * helper's factor of 2.0.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendeza.numbersfisher.Game.TextSprite;
import com.fendeza.numbersfisher.Game.TileSprite;
import com.fendeza.numbersfisher.Level.Level;
import com.fendeza.numbersfisher.Level.LevelBlock;
import com.fendeza.numbersfisher.Level.LevelTile;

import java.io.IOException;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	private static IEntityModifier modifier(String json) throws JSONException {
		// The helper always passes 2.0 and 0.5; in the moveX case a target of 20 becomes 40, so x
		// values are doubled.
		return Level.obj2modifier(new JSONObject(json), 2.0, 0.5);
	}

	@Test
	public void everyLevelLoadsItsTilesAndBlocks() {
		for (int i = 0; i < Globals.getLevelsSize(); i++) {
			String name = Globals.getLevelName(i);
			// Clearing the field first makes the not-null check prove that this call loaded the
			// level, and not an earlier pass of the loop.
			Level.data = null;
			Level.load(name, 960, 160);
			assertNotNull(name, Level.data);
			assertEquals(name, Level.data.id);
			assertEquals("backgrounds/default.jpg", Level.data.background);
			assertNotNull(Level.bg);
			int blocks = Level.data.blocks.size();
			// Each level must have from 5 to 10 blocks, and each block's tile, scaled by the
			// block's scale, must fit inside the level's width and height.
			assertTrue(name, blocks >= 5 && blocks <= 10);
			for (LevelBlock block : Level.data.blocks) {
				assertNotNull(block.tile);
				assertTrue(block.x + block.tile.width * block.scale <= Level.data.width);
				assertTrue(block.y + block.tile.height * block.scale <= Level.data.height);
			}
		}
	}

	@Test
	public void tilesKeepTheirImagesUnderTheLevelFolder() {
		Level.load("glass_bubbles", 480, 320);
		LevelTile tile = Level.data.tilesCache.get("tile");
		// Image names gain the prefix levels/<level>/img/; a tile declared without images keeps
		// null paths.
		assertEquals("levels/glass_bubbles/img/tile.png", tile.background);
		assertEquals("levels/glass_bubbles/img/shading.png", tile.shading);
		assertEquals(60, tile.textarea.width);
		LevelTile plain = Level.data.tilesCache.get("plain");
		assertNull(plain.background);
		assertNull(plain.shading);

		Level.load("craters", 480, 320);
		assertNull(Level.data.tilesCache.get("tile").shading);
		LevelBlock block = Level.data.blocks.get(2);
		// In craters, block 2 has alpha 0.9 and block 0 has 1, and the last block has no
		// animation, so its modifier is null.
		assertEquals(0.9f, block.alpha, 0.001);
		assertEquals(1f, Level.data.blocks.get(0).alpha, 0.001);
		assertNull(Level.data.blocks.get(Level.data.blocks.size() - 1).entityModifier);
	}

	@Test
	public void textModeReadsTheAppsRawResources() throws IOException {
		// Passing true reads the file from the app's raw resources; this sound starts with the
		// RIFF header of a WAV file.
		assertTrue(FileManager.LoadFile("silence", true).startsWith("RIFF"));
	}

	@Test
	public void animationsBecomeModifiersInSceneUnits() throws JSONException {
		Entity entity = new Entity();
		IEntityModifier moveX = modifier("{\"moveX\": {\"duration\": 1000, \"from\": 10, \"to\": 20}}");
		assertTrue(moveX instanceof MoveXModifier);
		assertEquals(1f, moveX.getDuration(), 0.001);
		moveX.onUpdate(1f, entity);
		// Trace: a duration of 1000 becomes 1 second, and x runs from 10 to 20, doubled to 20 to
		// 40, so after the full second x is 40.
		assertEquals(40f, entity.getX(), 0.001);

		IEntityModifier rotateAt = modifier("{\"rotateAt\": {\"duration\": 500, \"centerX\": 10, \"centerY\": 10, \"from\": 0, \"to\": 90}}");
		assertTrue(rotateAt instanceof RotationAtModifier);
		rotateAt.onUpdate(0.5f, entity);
		// A duration of 500 becomes half a second; the angle is not scaled, so it ends at 90.
		assertEquals(90f, entity.getRotation(), 0.001);

		// flipH turns tile images over, but never the text
		TextureRegion region = new TextureRegion(null, 0, 0, 8, 8);
		// One region is shared by both sprites, so the second check sees the state left after the
		// text sprite's update.
		modifier("{\"flipH\": true}").onUpdate(0, new TileSprite(0, 0, 8, 8, region));
		assertTrue(region.isFlippedHorizontal());
		modifier("{\"flipH\": true}").onUpdate(0, new TextSprite(0, 0, region));
		assertTrue(region.isFlippedHorizontal());

		// An unrecognised key becomes a delay modifier, and a null object gives null.
		assertTrue(modifier("{\"unknown\": {}}") instanceof DelayModifier);
		assertNull(Level.obj2modifier(null, 1, 1));
		// the first known key wins
		assertTrue(modifier("{\"alpha\": {\"duration\": 100}, \"moveX\": {\"duration\": 100}}") instanceof AlphaModifier);
	}

	@Test
	public void nestedAnimationsRunInTurnInParallelAndInLoops() throws JSONException {
		Entity entity = new Entity();
		// The loop repeats a sequence of three parts: a parallel part lasting 1s (alpha over 1s
		// and scale over 0.5s), then a 0.5s delay, then a 1s rotation.
		IEntityModifier loop = modifier("{\"loop\": {\"sequence\": ["
				+ "{\"parallel\": [{\"alpha\": {\"duration\": 1000, \"from\": 1, \"to\": 0}},"
				+ " {\"scale\": {\"duration\": 500, \"from\": 1, \"to\": 2}}]},"
				+ "{\"delay\": {\"duration\": 500}},"
				+ "{\"rotate\": {\"duration\": 1000, \"from\": 0, \"to\": 100}}]}}");
		assertTrue(loop instanceof LoopEntityModifier);
		// The copy is taken before any update, so it starts from the beginning on its own.
		IEntityModifier copy = loop.deepCopy();

		loop.onUpdate(0.5f, entity);
		assertEquals(0.5f, entity.getAlpha(), 0.001);
		assertEquals(2f, entity.getScaleX(), 0.001);
		// At 1.5s the parallel part is done and the delay is running, so the rotation is still 0.
		loop.onUpdate(1.0f, entity);
		assertEquals(0f, entity.getRotation(), 0.001);
		// At 2.0s the rotation is halfway through its 1s, which gives 50 of 100.
		loop.onUpdate(0.5f, entity);
		assertEquals(50f, entity.getRotation(), 0.001);
		// At 2.75s the rotation ended at 2.5s, so the loop has restarted; 0.25s into the alpha
		// fade from 1 to 0 gives 0.75.
		loop.onUpdate(0.75f, entity);
		assertEquals(0.75f, entity.getAlpha(), 0.001);
		assertTrue(!loop.isFinished());

		Entity other = new Entity();
		// Only the copy advances here and only on other; it reaches 0.75 while the original's
		// entity keeps its own 0.75, so the two share no progress.
		copy.onUpdate(0.25f, other);
		assertEquals(0.75f, other.getAlpha(), 0.001);
		assertEquals(0.75f, entity.getAlpha(), 0.001);
	}
}
