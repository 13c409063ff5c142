/*
 * Drives the game screen through Robolectric as a player would: each test launches it, waits for
 * the background load and the intro tap, then taps tiles or empty scene points and checks the
 * messages, timer, menus and the activity started next. Tests that hold back loading replace the
 * AsyncTask executor with a list, so the test decides when the load runs and on which thread. Time
 * limits are reached by moving game.startTime back instead of waiting, and runUntil lets the main
 * looper catch up after each change.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.Game.GameMessages;
import com.fendeza.numbersfisher.Game.TextSprite;
import com.fendeza.numbersfisher.Settings.StorageManager;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AndEngineGameActivityTest extends GameTestBase {

	@Test
	public void loadShowsTheIntroAndWaitsForTheTap() throws InterruptedException {
		// the loading is held back until the early tap is done
		List<Runnable> loading = new ArrayList<>();
		// Queued runnables are not run, so the load stays pending until the test starts
		// loading.get(0) itself.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		launch(false);
		// A tap before loading has finished must leave the intro up, with the tap-to-start hint
		// still hidden.
		activity.gameIntro.rlClickable.performClick();
		assertEquals(View.VISIBLE, activity.gameIntro.getVisibility());
		assertEquals(View.INVISIBLE, activity.gameIntro.tvTapToStart.getVisibility());
		// Running the load on its own thread leaves the main looper free to be idled by runUntil
		// while the load works.
		new Thread(loading.get(0)).start();

		runUntil(() -> activity.gameIntro.tvTapToStart.getVisibility() == View.VISIBLE);

		// The instructions name the last number and the 45-second limit that level 0 has in the
		// default modes.
		assertEquals(100, activity.gameIntro.pbLoad.getProgress());
		int last = activity.game.maxNumber;
		assertEquals("Tap the numbers from 1 to " + last + " in ascending order within 45 seconds.",
				activity.gameIntro.tvGameInstructions.getText().toString());
		// Once loading is done, the same tap hides the intro and starts the game.
		activity.gameIntro.rlClickable.performClick();
		assertEquals(View.GONE, activity.gameIntro.getVisibility());
		runUntil(() -> activity.game.started);
	}

	@Test
	public void tapsRemoveTilesAndMissesCost() throws InterruptedException {
		launch(false);
		loadAndStart();
		TextView currentNumber = activity.findViewById(R.id.tvCurrentNumber);
		runUntil(() -> "1".equals(currentNumber.getText().toString()));

		// A hit on the expected tile removes it from game.tiles, so tile(1) then finds nothing.
		tapTile(tile(1));
		assertEquals(null, tile(1));
		assertEquals(GameMessages.MESSAGE_GOOD, lastMessage());
		runUntil(() -> "2".equals(currentNumber.getText().toString()));

		soundPool().clearPlayed();
		// Tile 3 is not the expected 2, so it stays and the wrong-click sound plays.
		tapTile(tile(3));
		assertNotNull(tile(3));
		assertEquals(GameMessages.MESSAGE_MISS, lastMessage());
		assertTrue(soundPool().wasResourcePlayed(R.raw.wrong_click));

		// Scene point (1, 1) is taken to hit no tile; with the tile 3 miss this is the second
		// quick miss, and the next one is the third, which moves startTime back by a second.
		tap(1, 1);
		// Read before the third miss, so the penalty shows as exactly 1000 ms.
		long startTime = activity.game.startTime;
		tap(1, 1);
		assertEquals(GameMessages.MESSAGE_MISS_PENALTY, lastMessage());
		assertEquals(startTime - 1000, activity.game.startTime);

		// past the three-star time the top bar dims the third star
		activity.game.startTime -= 26000;
		// With the 1000 ms penalty already taken, about 27 s have now passed, beyond the 25 s
		// three-star limit of level 0; alpha 64 is the dimmed star.
		ImageView star3 = activity.findViewById(R.id.ivStar3);
		runUntil(() -> star3.getImageAlpha() == 64);
		TextView timer = activity.findViewById(R.id.tvTimer);
		assertTrue(timer.getText().toString().startsWith("02"));
	}

	@Test
	public void theLastTileWins() throws InterruptedException {
		launch(false);
		loadAndStart();
		// Tapping every tile from 1 up to maxNumber in order finishes the game.
		int count = activity.game.maxNumber;
		for (int number = 1; number <= count; number++) {
			tapTile(tile(number));
		}
		assertTrue(activity.game.finished);

		// No result activity is started while the level-complete text first appears; one follows a
		// little later.
		runUntil(this::levelCompleteShown);
		assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
		runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LevelCompleteActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(Game.COMPLETE_RESULT_SUCCESS, Game.gameCompleteResult);
	}

	/**
	 * Looks for a TextSprite at z-index 500; lastMessage looks for plain Sprites at that same
	 * z-index, so the class check keeps the two apart.
	 */
	private boolean levelCompleteShown() {
		for (int i = 0; i < activity.game.scene.getChildCount(); i++) {
			IEntity child = activity.game.scene.getChild(i);
			if (child instanceof TextSprite && child.getZIndex() == 500) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theTimeLimitFailsTheLevel() throws InterruptedException {
		launch(false);
		loadAndStart();
		LevelFailedMenu failedMenu = activity.findViewById(R.id.failedMenu);

		// 45000 ms back reaches level 0's 45 s limit, so the running timer fails the level without
		// a real wait.
		activity.game.startTime -= 45000;
		runUntil(() -> failedMenu.getVisibility() == View.VISIBLE);
		assertEquals(Game.COMPLETE_RESULT_FAILED, Game.gameCompleteResult);

		// Level select only finishes this activity and starts nothing; restart then also
		// relaunches the game screen.
		failedMenu.ivLevelSelect.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		failedMenu.ivRestart.performClick();
		assertRelaunched(false);
	}

	@Test
	public void practiceHasNoTimeLimitAndEndsWithItsMenu() throws InterruptedException {
		launch(true);
		loadAndStart();
		PracticeFinishedMenu menu = activity.findViewById(R.id.practiceFinishedMenu);

		// Practice has no time limit: 100 s past the start, after a real wait and a looper run,
		// the game is still going and the failed menu stays gone.
		activity.game.startTime -= 100000;
		Thread.sleep(250);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(activity.game.finished);
		assertEquals(View.GONE, activity.findViewById(R.id.failedMenu).getVisibility());

		for (int number = 1; number <= activity.game.maxNumber; number++) {
			tapTile(tile(number));
		}
		runUntil(() -> menu.getVisibility() == View.VISIBLE);
		TextView time = activity.findViewById(R.id.tvCompletionTime);
		// The completion time includes the 100 s moved back, so it reads at least 100.
		assertTrue(Float.parseFloat(time.getText().toString()) >= 100);

		menu.ivRestart.performClick();
		assertRelaunched(true);
	}

	@Test
	public void pauseStopsTheGameUntilResume() throws InterruptedException {
		launch(false);
		loadAndStart();
		GamePauseMenu pauseMenu = activity.findViewById(R.id.pauseMenu);

		// Pausing clears game.started and stops the engine, and the shared Game.timerValue holds
		// still over a 300 ms wait.
		activity.findViewById(R.id.bPause).performClick();
		assertEquals(View.VISIBLE, pauseMenu.getVisibility());
		assertFalse(activity.game.started);
		assertFalse(Globals.mAndEngine.isRunning());
		long paused = Game.timerValue;
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(paused, Game.timerValue);

		long before = activity.game.startTime;
		// Resume moves startTime forward by at least the 300 ms paused, so the pause does not
		// count toward elapsed time.
		pauseMenu.ivResume.performClick();
		assertEquals(View.GONE, pauseMenu.getVisibility());
		assertTrue(activity.game.started);
		assertTrue(Globals.mAndEngine.isRunning());
		assertTrue(activity.game.startTime - before >= 300);

		// Back while playing opens the pause menu instead of leaving.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, pauseMenu.getVisibility());
		assertFalse(activity.isFinishing());

		// The sound toggle swaps the on and off icons and stores the state in StorageManager; the
		// second click turns it back on.
		pauseMenu.findViewById(R.id.ivSoundOn).performClick();
		assertEquals(View.VISIBLE, pauseMenu.findViewById(R.id.ivSoundOff).getVisibility());
		assertFalse(StorageManager.getSoundState());
		pauseMenu.findViewById(R.id.ivSoundOff).performClick();
		assertTrue(StorageManager.getSoundState());

		pauseMenu.ivRestart.performClick();
		assertRelaunched(false);
	}

	@Test
	public void leavingTheActivityPausesTheGame() throws InterruptedException {
		launch(false);
		loadAndStart();
		GamePauseMenu pauseMenu = activity.findViewById(R.id.pauseMenu);

		// Pausing through the activity lifecycle opens the same pause menu as the pause button.
		controller.pause();
		assertEquals(View.VISIBLE, pauseMenu.getVisibility());
		assertFalse(activity.game.started);

		pauseMenu.ivLevelSelect.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backLeavesOnlyOnceLoaded() throws InterruptedException {
		List<Runnable> loading = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		launch(false);
		// Back is ignored while loading is held; once progress reaches 100 it finishes the
		// activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		new Thread(loading.get(0)).start();
		runUntil(() -> activity.gameIntro.pbLoad.getProgress() == 100);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * The default passed to getBooleanExtra is the opposite of the expected value, so a relaunch
	 * without the practice-enabled extra fails the check.
	 */
	private void assertRelaunched(boolean practice) {
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndEngineGameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(practice, next.getBooleanExtra("practice-enabled", !practice));
	}
}
