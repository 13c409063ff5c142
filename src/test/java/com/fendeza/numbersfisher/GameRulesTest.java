/*
 * Checks the scoring and tapping rules of a running game on the first level: the message and score
 * ladder of quick hits, when misses cost time, the hard difficulty's one visible tile per block,
 * the tile hit area and the star and time tables of the level limits. Private timing fields of
 * Game are set through reflection to step past the 1.5 s streak window and the quick-miss window
 * without waiting.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.Game.GameMessages;
import com.fendeza.numbersfisher.Game.GameTile;
import com.fendeza.numbersfisher.Settings.GameSettings;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest extends GameTestBase {

	@Test
	public void quickHitsGrowTheStreakAndAMissOrAPauseEndsIt() throws InterruptedException {
		launch(false);
		loadAndStart();
		// Four quick hits climb good, nice, great, perfect, and together score 400.
		int[] expected = { GameMessages.MESSAGE_GOOD, GameMessages.MESSAGE_NICE, GameMessages.MESSAGE_GREAT,
				GameMessages.MESSAGE_PERFECT };
		for (int i = 0; i < expected.length; i++) {
			tapTile(tile(i + 1));
			assertEquals(expected[i], lastMessage());
		}
		assertEquals(400, Game.currentScore);

		// A miss scores nothing and resets the ladder, so the next hit shows good again.
		tapTile(tile(6));
		assertEquals(GameMessages.MESSAGE_MISS, lastMessage());
		assertEquals(400, Game.currentScore);
		tapTile(tile(5));
		assertEquals(GameMessages.MESSAGE_GOOD, lastMessage());

		// a hit more than 1.5 s after the last one starts the streak again
		ReflectionHelpers.setField(activity.game, "lastSuccessfullClick", System.currentTimeMillis() - 1600);
		// With lastSuccessfullClick 1600 ms back the streak has lapsed; the two good hits after
		// the miss take the score from 400 to 600.
		tapTile(tile(6));
		assertEquals(GameMessages.MESSAGE_GOOD, lastMessage());
		assertEquals(600, Game.currentScore);
	}

	@Test
	public void onlyAThirdQuickMissInARowCostsASecond() throws InterruptedException {
		launch(false);
		loadAndStart();
		long startTime = activity.game.startTime;

		// Two quick misses, then lastMiss set 600 ms back: the third miss falls outside the quick
		// window, so it costs no time.
		tap(1, 1);
		tap(1, 1);
		ReflectionHelpers.setField(activity.game, "lastMiss", System.currentTimeMillis() - 600);
		tap(1, 1);
		assertEquals(GameMessages.MESSAGE_MISS, lastMessage());
		assertEquals(startTime, activity.game.startTime);

		// After the hit, two quick misses show only the plain message and the third costs the
		// second.
		tapTile(tile(1));
		tap(1, 1);
		tap(1, 1);
		assertEquals(GameMessages.MESSAGE_MISS, lastMessage());
		tap(1, 1);
		assertEquals(GameMessages.MESSAGE_MISS_PENALTY, lastMessage());
		assertEquals(startTime - 1000, activity.game.startTime);
	}

	@Test
	public void hardShowsOneTileABlockAndTakingItRevealsTheNext() throws InterruptedException {
		GameSettings.setGameDifficulty(2);
		launch(false);
		loadAndStart();
		// The test expects maxNumber / 2 blocks, each showing exactly one tile at the start; a
		// repeated block index fails the add.
		int blocks = activity.game.maxNumber / 2;
		Set<Integer> visibleBlocks = new HashSet<>();
		for (GameTile tile : activity.game.tiles) {
			if (tile.sprite.isVisible()) {
				assertTrue(visibleBlocks.add(tile.blockIndex));
			}
		}
		assertEquals(blocks, visibleBlocks.size());

		// Taken in order, each number must already be visible, and taking it reveals a remaining
		// tile of the same block, if any is left.
		for (int number = 1; number <= activity.game.maxNumber; number++) {
			GameTile tile = tile(number);
			assertTrue(tile.sprite.isVisible());
			GameTile next = null;
			for (GameTile other : activity.game.tiles) {
				if (other != tile && other.blockIndex == tile.blockIndex) {
					next = other;
				}
			}
			tapTile(tile);
			assertEquals(null, tile(number));
			if (next != null) {
				assertFalse(next.hidden);
				assertTrue(next.sprite.isVisible());
			}
		}
		assertTrue(activity.game.finished);
	}

	@Test
	public void aTileIsHitAnywhereOnItsImage() throws InterruptedException {
		launch(false);
		loadAndStart();
		// Uses tile 1 when its tile image has a background, otherwise tile 2.
		GameTile tile = tile(1).tile.background != null ? tile(1) : tile(2);
		// Positions are in scene units scaled by Game.gsx and gsy, and the image size also by
		// rscale; a point 95% across and down still hits, one two widths to the right does not.
		int left = (int) (tile.x * Game.gsx);
		int top = (int) (tile.y * Game.gsy);
		double width = tile.tile.width * tile.rscale * Game.gsx;
		double height = tile.tile.height * tile.rscale * Game.gsy;
		assertTrue(tile.hitTest((int) (left + width * 0.95), (int) (top + height * 0.95)));
		assertFalse(tile.hitTest((int) (left + width * 2), top));
	}

	@Test
	public void levelLimitsGiveStarsAndTimeLimits() {
		// Level 0 limits: exactly 25 s still gives three stars, 25.1 drops to two, 30 is two, 45
		// is one and 45.1 none, for the leading pair (1, 1); the pair also selects the time limit,
		// an unknown pair such as (1, 3) gives 0, and every level must give a positive limit for
		// (3, 2).
		Globals.setCurrentLevel(0);
		Globals.LevelLimits limits = Globals.getCurrentLevelLimits();
		assertEquals("glass_bubbles", limits.name);

		assertEquals(3, limits.getStars(1, 1, 25f));
		assertEquals(2, limits.getStars(1, 1, 25.1f));
		assertEquals(2, limits.getStars(1, 1, 30f));
		assertEquals(1, limits.getStars(1, 1, 45f));
		assertEquals(0, limits.getStars(1, 1, 45.1f));
		assertEquals(3, limits.getStars(3, 2, 75f));
		assertEquals(2, limits.getStars(2, 2, 75f));

		assertEquals(45, limits.getTimeLimit(1, 1));
		assertEquals(130, limits.getTimeLimit(2, 2));
		assertEquals(55, limits.getTimeLimit(3, 1));
		assertEquals(0, limits.getTimeLimit(1, 3));

		for (int i = 0; i < Globals.getLevelsSize(); i++) {
			Globals.setCurrentLevel(i);
			assertTrue(Globals.getLevelName(i), Globals.getCurrentLevelLimits().getTimeLimit(3, 2) > 0);
		}
	}
}
