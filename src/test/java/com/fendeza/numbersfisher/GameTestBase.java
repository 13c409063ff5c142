/*
 * Shared setup for the game-screen tests: each test first runs StartActivity and selects level 0,
 * then launches AndEngineGameActivity with or without practice. runUntil sleeps for real so the
 * load and game timer threads advance, and idles Robolectric's main looper so posted UI work runs.
 * The tap helpers turn scene coordinates into view pixels and send a touch-down, and lastMessage
 * and soundPool read private fields by reflection to see what the game showed and played.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.Game.GameTile;
import com.fendeza.numbersfisher.Level.Level;
import com.fendeza.numbersfisher.Sound.SoundManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the player does, then opens the game screen on the first level. */
public abstract class GameTestBase {

	protected ActivityController<AndEngineGameActivity> controller;
	protected AndEngineGameActivity activity;

	@Before
	public void startApp() {
		Robolectric.buildActivity(StartActivity.class).setup();
		Globals.setCurrentLevel(0);
	}

	/** A game left running would go on changing the shared timer value in later tests. */
	@After
	public void stopTimer() {
		// Guarded because a test may end without ever launching the game screen.
		if (activity != null && activity.game.timer != null) {
			activity.game.timer.cancel();
		}
	}

	protected void launch(boolean practice) {
		Intent intent = new Intent().putExtra("practice-enabled", practice);
		controller = Robolectric.buildActivity(AndEngineGameActivity.class, intent).setup();
		activity = controller.get();
	}

	/** Lets the background loading, the game timer and the engine run until the condition holds. */
	protected void runUntil(BooleanSupplier condition) throws InterruptedException {
		// Fails after 10 s of real time; each round sleeps 10 ms for the other threads and
		// advances the looper clock by 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	protected void loadAndStart() throws InterruptedException {
		runUntil(() -> activity.gameIntro.tvTapToStart.getVisibility() == View.VISIBLE);
		activity.gameIntro.rlClickable.performClick();
		runUntil(() -> activity.game.started);
	}

	/** A touch on the render view, in its pixels, at the given scene point. */
	protected void tap(float sceneX, float sceneY) {
		View view = activity.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		// A scene coordinate becomes a pixel in proportion to the view size over the level size
		// times the global scale: on a 480-pixel-wide view with level width 240 and gsx 1, scene x
		// 120 lands at pixel 240.
		float x = (float) (sceneX * view.getWidth() / (Level.data.width * Game.gsx));
		float y = (float) (sceneY * view.getHeight() / (Level.data.height * Game.gsy));
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN is sent, with no up, so the tests rely on a down alone counting as a
		// tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idles the looper 20 ms so main-thread work queued by the touch runs before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	protected void tapTile(GameTile tile) {
		// Aims at the centre of the tile sprite, in scene units.
		tap(tile.sprite.getX() + tile.sprite.getWidth() / 2, tile.sprite.getY() + tile.sprite.getHeight() / 2);
	}

	/**
	 * Returns null once a tile has been taken, which the tests use to check removal.
	 */
	protected GameTile tile(int number) {
		for (GameTile tile : activity.game.tiles) {
			if (tile.number == number) {
				return tile;
			}
		}
		return null;
	}

	/** The kind of the game message shown last, as GameMessages numbers them, or -1. */
	protected int lastMessage() {
		// Each GameMessages kind is a texture region whose top matches one entry of the private
		// dimensions array, and that entry's index is the kind.
		Object messages = ReflectionHelpers.getField(activity.game, "gameMessages");
		Rect[] dimensions = ReflectionHelpers.getField(messages, "dimensions");
		Scene scene = activity.game.scene;
		// Walks back from the child attached last, and takes only plain Sprites at z-index 500, so
		// TextSprites at the same z-index are skipped.
		for (int i = scene.getChildCount() - 1; i >= 0; i--) {
			IEntity child = scene.getChild(i);
			if (child.getClass() == Sprite.class && child.getZIndex() == 500) {
				int top = ((Sprite) child).getTextureRegion().getTexturePositionY();
				for (int kind = 0; kind < dimensions.length; kind++) {
					if (dimensions[kind].top == top) {
						return kind;
					}
				}
			}
		}
		return -1;
	}

	protected ShadowSoundPool soundPool() {
		// Wrapping SoundManager.me's SoundPool in its Robolectric shadow records which resources
		// were played.
		return shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.me, "soundPool"));
	}
}
