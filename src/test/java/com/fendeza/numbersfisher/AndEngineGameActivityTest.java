package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.Game.GameTile;
import com.fendeza.numbersfisher.Level.Level;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AndEngineGameActivityTest {

	private ActivityController<AndEngineGameActivity> controller;
	private AndEngineGameActivity activity;

	@Before
	public void startApp() {
		Robolectric.buildActivity(StartActivity.class).setup();
		Globals.setCurrentLevel(0);
	}

	private void launch(boolean practice) {
		Intent intent = new Intent().putExtra("practice-enabled", practice);
		controller = Robolectric.buildActivity(AndEngineGameActivity.class, intent).setup();
		activity = controller.get();
	}

	/** Lets the background loading and the engine run until the condition holds. */
	private void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private void tap(float sceneX, float sceneY) {
		View view = activity.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		float sceneWidth = (float) (Level.data.width * Game.gsx);
		float sceneHeight = (float) (Level.data.height * Game.gsy);
		float x = sceneX * view.getWidth() / sceneWidth;
		float y = sceneY * view.getHeight() / sceneHeight;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
	}

	private void tapTile(GameTile tile) {
		tap(tile.sprite.getX() + tile.sprite.getWidth() / 2, tile.sprite.getY() + tile.sprite.getHeight() / 2);
	}

	private void loadAndStart() throws InterruptedException {
		runUntil(() -> activity.gameIntro.tvTapToStart.getVisibility() == View.VISIBLE);
		activity.gameIntro.rlClickable.performClick();
		runUntil(() -> activity.game.started);
	}

	@Test
	public void loadShowsTheIntroAndWaitsForTheTap() throws InterruptedException {
		// hold the background loading back until the early tap is done
		java.util.List<Runnable> loading = new java.util.ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		launch(false);
		activity.gameIntro.rlClickable.performClick();
		assertEquals(View.VISIBLE, activity.gameIntro.getVisibility());
		assertEquals(1, loading.size());
		new Thread(loading.get(0)).start();

		runUntil(() -> activity.gameIntro.tvTapToStart.getVisibility() == View.VISIBLE);
		assertEquals(100, activity.gameIntro.pbLoad.getProgress());
		String text = activity.gameIntro.tvGameInstructions.getText().toString();
		System.out.println(text);
		assertTrue(text.contains("45"));
	}

	@Test
	public void tilesInOrderWin() throws InterruptedException {
		launch(false);
		loadAndStart();
		int count = activity.game.tiles.size();
		for (int i = 0; i < count; i++) {
			GameTile tile = activity.game.tiles.get(0);
			assertEquals(i + 1, tile.number);
			tapTile(tile);
			assertEquals(count - i - 1, activity.game.tiles.size());
		}
		runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals(LevelCompleteActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(1, Game.gameCompleteResult);
	}
}
