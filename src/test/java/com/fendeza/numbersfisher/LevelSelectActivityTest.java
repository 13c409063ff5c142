/*
 * Tests the level picker the way a player reaches it, under Robolectric. Before each test the
 * current level is reset to 0 and saved progress to 1, the start screen is launched, its play
 * button is clicked, and the level picker is built from the intent that the start screen fired.
 * Level, mode, difficulty and scores live in static or stored settings, so each test sets what it
 * relies on. The select helper moves the gallery and drains the main looper before anything is
 * checked. The startedGame helper takes the next launch and requires it to be the game activity.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectActivityTest {

	private LevelSelectActivity activity;
	private Gallery gallery;

	@Before
	public void startApp() {
		Globals.setCurrentLevel(0);
		// With progress 1, the tests below expect levels 0 and 1 to be unlocked and every later
		// level to be locked.
		StorageManager.saveGameProgress(1);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.bPlayAction).performClick();
		Intent levelSelect = shadowOf(start).getNextStartedActivity();
		// The picker gets the intent recorded by the start screen's shadow, so it sees exactly the
		// extras that play put on it.
		activity = Robolectric.buildActivity(LevelSelectActivity.class, levelSelect).setup().get();
		gallery = activity.findViewById(R.id.Gallery01);
	}

	private void select(int position) {
		gallery.setSelection(position);
		// Idling runs the messages the selection posted, so the listener has updated the current
		// level and the selected view before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent startedGame() {
		// The shadow removes each intent it returns, so a null here later means nothing was
		// launched since the last call.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(AndEngineGameActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void galleryShowsTheLevelsLockedBeyondTheProgress() {
		// All 14 levels are listed; for indexes 0 and 1 the thumbnail must be a real picture with
		// nonzero width, and every later index must use the locked picture.
		assertEquals(14, gallery.getAdapter().getCount());
		for (int i = 0; i < 14; i++) {
			// Passing no view to reuse makes the adapter build a fresh thumbnail for each
			// position.
			View thumbnail = gallery.getAdapter().getView(i, null, gallery);
			ImageView image = thumbnail.findViewById(R.id.ivThumbnail);
			assertNotNull(image.getDrawable());
			int resource = shadowOf(image.getDrawable()).getCreatedFromResId();
			if (i <= 1) {
				assertNotEquals(R.drawable.level_locked, resource);
				assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
			} else {
				assertEquals(R.drawable.level_locked, resource);
			}
		}
		assertEquals("glass_bubbles", Globals.getLevelName(0));
		assertEquals("spiral", Globals.getLevelName(13));
	}

	@Test
	public void selectingALevelMakesItCurrentAndShowsItsStars() {
		GameSettings.setNumbersMode(1);
		GameSettings.setGameDifficulty(1);
		// This stored score, with mode 1 and difficulty 1 set above, is what gives level 1 the two
		// lit stars checked below.
		StorageManager.saveHighScore(1, "Ann", 30f, "craters", 1, 4, 1);
		select(1);

		assertEquals(1, Globals.getCurrentLevelIndex());
		View selected = gallery.getSelectedView();
		assertEquals(View.VISIBLE, selected.findViewById(R.id.lrOverlay).getVisibility());
		assertEquals(View.VISIBLE, selected.findViewById(R.id.llStars).getVisibility());
		// A lit star has image alpha 255 and a dimmed one has 64, so star 2 is lit and star 3 is
		// not.
		assertEquals(255, ((ImageView) selected.findViewById(R.id.ivStar2)).getImageAlpha());
		assertEquals(64, ((ImageView) selected.findViewById(R.id.ivStar3)).getImageAlpha());

		select(0);
		assertEquals(0, Globals.getCurrentLevelIndex());
		// Moving back to level 0 must hide the overlay again, so the selected view follows the
		// current selection and does not keep level 1's stars.
		assertEquals(View.GONE, gallery.getSelectedView().findViewById(R.id.lrOverlay).getVisibility());
	}

	@Test
	public void modeAndDifficultyChoicesAreKept() {
		ImageView numbers = activity.findViewById(R.id.ivNumbersRadio);
		ImageView hex = activity.findViewById(R.id.ivHexRadio);
		ImageView letters = activity.findViewById(R.id.ivAbcRadio);
		// The chemistry choice is hidden on this screen, so only three mode choices are clicked
		// here.
		assertEquals(View.GONE, activity.findViewById(R.id.ivChemistryRadio).getVisibility());

		hex.performClick();
		assertEquals(2, GameSettings.getNumbersMode());
		assertTrue(hex.isSelected());
		// The chosen mode shows at alpha 255 and the other two are dimmed to 128; the hex choice
		// stores mode 2 and letters store mode 3.
		assertEquals(255, hex.getImageAlpha());
		assertEquals(128, numbers.getImageAlpha());
		assertEquals(128, letters.getImageAlpha());

		letters.performClick();
		assertEquals(3, GameSettings.getNumbersMode());
		// Choosing letters must clear the selected state on hex, so only one mode is marked at a
		// time.
		assertFalse(hex.isSelected());

		activity.findViewById(R.id.tvGameDifficultyHard).performClick();
		// Hard stores difficulty 2 and easy stores 1, and selecting one clears the selected state
		// on the other.
		assertEquals(2, GameSettings.getGameDifficulty());
		assertTrue(activity.findViewById(R.id.tvGameDifficultyHard).isSelected());
		assertFalse(activity.findViewById(R.id.tvGameDifficultyEasy).isSelected());
		activity.findViewById(R.id.tvGameDifficultyEasy).performClick();
		assertEquals(1, GameSettings.getGameDifficulty());
	}

	@Test
	public void startAndPracticeOpenTheGameOnUnlockedLevels() {
		select(1);
		activity.findViewById(R.id.bStart).performClick();
		// Each default passed to getBooleanExtra is the opposite of the expected value, so a
		// missing extra fails the check.
		assertFalse(startedGame().getBooleanExtra("practice-enabled", true));

		activity.findViewById(R.id.bPractice).performClick();
		assertTrue(startedGame().getBooleanExtra("practice-enabled", false));

		View selected = gallery.getSelectedView();
		// Clicking the selected gallery item starts a normal game, the same as the start button.
		gallery.performItemClick(selected, 1, 0);
		assertFalse(startedGame().getBooleanExtra("practice-enabled", true));

		// Level 2 is beyond progress 1, so start, practice and clicking the item must all launch
		// nothing.
		select(2);
		assertEquals(2, Globals.getCurrentLevelIndex());
		activity.findViewById(R.id.bStart).performClick();
		activity.findViewById(R.id.bPractice).performClick();
		gallery.performItemClick(gallery.getSelectedView(), 2, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backArrowClosesTheScreen() {
		// The back arrow only finishes the activity; no other screen is started.
		activity.findViewById(R.id.ivBack).performClick();
		assertTrue(activity.isFinishing());
	}
}
