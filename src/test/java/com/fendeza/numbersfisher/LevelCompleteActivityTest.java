/*
 * Checks the level result screen: the time and stars it shows, the progress it saves, the answers
 * it returns to the game screen and the top-three table it keeps per level and mode. winLevel
 * plays level 0 through to get a real result request, while showResult sets Game's static result
 * and timer and opens the screen directly, with no game behind it. answer clicks a button, expects
 * the screen to finish and hands its result intent back to the game activity, which then starts
 * the next screen.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;

import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteActivityTest extends GameTestBase {

	private LevelCompleteActivity result;
	private ShadowActivity.IntentForResult resultRequest;

	/** Plays the first level to its end, then opens the result screen the game asked for. */
	private void winLevel() throws InterruptedException {
		launch(false);
		loadAndStart();
		// Waits until the shared timer has counted, so the win carries a nonzero time.
		runUntil(() -> Game.timerValue > 0);
		for (int number = 1; number <= activity.game.maxNumber; number++) {
			tapTile(tile(number));
		}
		runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		resultRequest = shadowOf(activity).getNextStartedActivityForResult();
		// The result screen is built from the intent the game asked to start, as the system would.
		result = Robolectric.buildActivity(LevelCompleteActivity.class, resultRequest.intent).setup().get();
	}

	/** The result screen for a win in the given time, in milliseconds. */
	private void showResult(long time) {
		Game.gameCompleteResult = Game.COMPLETE_RESULT_SUCCESS;
		// Time is in milliseconds; the screen shows it in seconds with one decimal, 12000 as 12.0.
		Game.timerValue = time;
		result = Robolectric.buildActivity(LevelCompleteActivity.class).setup().get();
	}

	private void answer(int button) {
		result.findViewById(button).performClick();
		assertTrue(result.isFinishing());
		// Delivers the result screen's result intent to the game activity as the reply to its
		// request.
		shadowOf(activity).receiveResult(resultRequest.intent, Activity.RESULT_OK, shadowOf(result).getResultIntent());
	}

	private void assertStarsShown(int stars) {
		// Stars fill from ivStar3 down: two stars show ivStar3 and ivStar2 and hide ivStar1.
		int[] views = { R.id.ivStar3, R.id.ivStar2, R.id.ivStar1 };
		for (int i = 0; i < 3; i++) {
			assertEquals(i < stars ? View.VISIBLE : View.GONE, result.findViewById(views[i]).getVisibility());
		}
	}

	private String text(int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	@Test
	public void aWinShowsTimeAndStarsSavesProgressAndGoesToTheNextLevel() throws InterruptedException {
		winLevel();
		// timerValue / 10 is integer division, then / 100.0 gives seconds: 23467 ms becomes 2346,
		// then 23.46, shown as 23.5.
		double seconds = Game.timerValue / 10 / 100.0;
		assertEquals(new DecimalFormat("0.0").format(seconds), text(R.id.tvTimeValue));
		assertStarsShown(Globals.getCurrentLevelLimits().getStars(1, 1, (float) seconds));
		assertEquals(View.GONE, result.findViewById(R.id.tvGameOver).getVisibility());
		// Winning level 0 raises saved progress to 1 and offers the next level.
		assertEquals(1, StorageManager.getGameProgress());
		assertEquals(View.VISIBLE, result.findViewById(R.id.ivNextLevel).getVisibility());

		answer(R.id.ivNextLevel);
		// Next level moves the current level to 1, and the game screen finishes and relaunches.
		assertEquals(1, Globals.getCurrentLevelIndex());
		assertTrue(activity.isFinishing());
		Intent relaunch = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndEngineGameActivity.class.getName(), relaunch.getComponent().getClassName());
	}

	@Test
	public void replayAndLevelSelectAnswerTheGame() throws InterruptedException {
		winLevel();
		// Replay keeps level 0 and relaunches the game; back on a fresh result screen leads to
		// level select instead.
		answer(R.id.ivReplay);
		assertEquals(0, Globals.getCurrentLevelIndex());
		assertEquals(AndEngineGameActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		result = Robolectric.buildActivity(LevelCompleteActivity.class, resultRequest.intent).setup().get();
		result.onBackPressed();
		assertTrue(result.isFinishing());
		shadowOf(activity).receiveResult(resultRequest.intent, Activity.RESULT_OK, shadowOf(result).getResultIntent());
		assertEquals(LevelSelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nextLevelIsHiddenWhileLockedAndOnTheLastLevel() {
		// Winning level 2 below the saved progress 5 leaves it at 5; winning level 13, or level 12
		// with progress 0, raises the progress by one only, and in both of those cases next level
		// stays hidden.
		StorageManager.saveGameProgress(5);
		Globals.setCurrentLevel(2);
		showResult(20000);
		assertEquals(5, StorageManager.getGameProgress());
		assertEquals(View.VISIBLE, result.findViewById(R.id.ivNextLevel).getVisibility());

		Globals.setCurrentLevel(13);
		showResult(20000);
		assertEquals(View.GONE, result.findViewById(R.id.ivNextLevel).getVisibility());
		assertEquals(6, StorageManager.getGameProgress());

		StorageManager.saveGameProgress(0);
		Globals.setCurrentLevel(12);
		showResult(20000);
		assertEquals(1, StorageManager.getGameProgress());
		assertEquals(View.GONE, result.findViewById(R.id.ivNextLevel).getVisibility());
	}

	@Test
	public void aTimeEntersTheTopThreeBehindEqualOnes() {
		// The arguments after the level name are the numbers mode, score mode and difficulty,
		// matching the defaults 1, 4, 1; getHighScore takes the rank last.
		String level = Globals.getCurrentLevelLimits().name;
		StorageManager.saveHighScore(1, "Ann", 10f, level, 1, 4, 1);
		StorageManager.saveHighScore(2, "Bob", 12f, level, 1, 4, 1);
		StorageManager.saveHighScore(3, "Cid", 14f, level, 1, 4, 1);

		// 12 s ties Bob's 12, and the new entry goes behind him into third, dropping Cid; its row
		// is selected and the third-place cup shows, with no tip.
		showResult(12000);

		assertEquals("Ann", StorageManager.getHighScore(level, 1, 4, 1, 1).name);
		assertEquals("Bob", StorageManager.getHighScore(level, 1, 4, 1, 2).name);
		assertEquals(12f, StorageManager.getHighScore(level, 1, 4, 1, 3).time, 0.001);
		assertEquals("12.0", text(R.id.tvTime3));
		assertTrue(result.findViewById(R.id.tableRow3).isSelected());
		assertFalse(result.findViewById(R.id.tableRow2).isSelected());
		ImageView cup = result.findViewById(R.id.ivRank);
		assertEquals(View.VISIBLE, cup.getVisibility());
		assertEquals(R.drawable.rank3, shadowOf(cup.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, result.findViewById(R.id.tvTips).getVisibility());

		// 9 s beats every entry and takes first, moving Ann and Bob down one.
		showResult(9000);
		assertEquals(9f, StorageManager.getHighScore(level, 1, 4, 1, 1).time, 0.001);
		assertEquals("Ann", StorageManager.getHighScore(level, 1, 4, 1, 2).name);
		assertEquals("Bob", StorageManager.getHighScore(level, 1, 4, 1, 3).name);
		assertEquals(R.drawable.rank1, shadowOf(((ImageView) result.findViewById(R.id.ivRank)).getDrawable()).getCreatedFromResId());

		// another mode keeps its own table
		GameSettings.setNumbersMode(2);
		// Numbers mode 2 keeps a separate table, so 30 s tops it while the mode 1 table keeps 9 s.
		showResult(30000);
		assertEquals(30f, StorageManager.getHighScore(level, 2, 4, 1, 1).time, 0.001);
		assertEquals(9f, StorageManager.getHighScore(level, 1, 4, 1, 1).time, 0.001);
	}

	@Test
	public void aTimeOutsideTheTopThreeShowsTheTip() {
		String level = Globals.getCurrentLevelLimits().name;
		StorageManager.saveHighScore(1, "Ann", 10f, level, 1, 4, 1);
		StorageManager.saveHighScore(2, "Bob", 11f, level, 1, 4, 1);
		StorageManager.saveHighScore(3, "Cid", 12f, level, 1, 4, 1);

		// 12 s equals Cid's time in third, but ties rank behind, so it misses the table: the tip
		// shows and the name field and cup are hidden.
		showResult(12000);

		assertEquals(View.VISIBLE, result.findViewById(R.id.tvTips).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.rlName).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.ivRank).getVisibility());
		assertEquals("Cid", StorageManager.getHighScore(level, 1, 4, 1, 3).name);

		// a time under 10 ms is not entered, even into an empty table
		GameSettings.setNumbersMode(2);
		// 5 ms shows as 0.0 and is not entered, so rank 1 of the empty table stays empty.
		showResult(5);
		assertEquals("0.0", text(R.id.tvTimeValue));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tvTips).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.ivRank).getVisibility());
		assertTrue(StorageManager.getHighScore(level, 2, 4, 1, 1).isEmpty);
	}

	@Test
	public void theNameIsAskedForAndWrittenIntoThePlacedRow() {
		// The field starts with the type-your-name text; confirming with Done stores the name and
		// writes it into the placed row.
		showResult(20000);
		EditText name = result.findViewById(R.id.etName);
		assertEquals(result.getString(R.string.type_your_name), name.getText().toString());

		name.setText("Zoe");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Zoe", StorageManager.getUsername());
		assertEquals("Zoe", text(R.id.tvName1));

		// The stored name is offered as the field's text on the next result.
		showResult(19000);
		name = result.findViewById(R.id.etName);
		assertEquals("Zoe", name.getText().toString());
		// A blank name is stored and shown as the default name, and the earlier Zoe entry moves to
		// second behind the 19 s time.
		name.setText("  ");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Numbers Fisher", StorageManager.getUsername());
		assertEquals("Numbers Fisher", text(R.id.tvName1));
		assertEquals("Zoe", text(R.id.tvName2));
	}
}
