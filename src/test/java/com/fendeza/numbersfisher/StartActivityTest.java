/*
 * Tests the start screen under Robolectric: the application class, which buttons show, the play
 * and share actions, the sound toggle and the app-rating dialog. Each test builds a fresh
 * StartActivity through start(). Settings and shared preferences stay in place for the whole test,
 * so a later activity in the same test sees what an earlier one saved. The rating tests change the
 * launch count and first-launch date in the "apprater" preferences to decide when the dialog
 * appears.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;
import com.fendeza.numbersfisher.Sound.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private StartActivity start() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	@Test
	public void launchShowsTheStartScreen() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof NumbersFisherApp);
		StartActivity activity = start();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.bPlayAction).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bShare).getVisibility());
		// The competition button is hidden, while play and share are shown.
		assertEquals(View.GONE, activity.findViewById(R.id.bPlayCompetition).getVisibility());
		boolean on = activity.findViewById(R.id.ivSoundOn).getVisibility() == View.VISIBLE;
		boolean off = activity.findViewById(R.id.ivSoundOff).getVisibility() == View.VISIBLE;
		// Exactly one of the two sound icons must be visible, whatever the stored sound state is.
		assertTrue(on ^ off);
	}

	@Test
	public void playSetsActionModeAndOpensLevelSelect() {
		StartActivity activity = start();
		// Setting score mode 1 first means that reading 4 afterwards proves the click set it.
		GameSettings.setScoreMode(1);

		activity.findViewById(R.id.bPlayAction).performClick();

		assertEquals(4, GameSettings.getScoreMode());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LevelSelectActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void shareSendsTheMessageThroughAChooser() {
		StartActivity activity = start();

		activity.findViewById(R.id.bShare).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The text must have real line breaks, not an escaped backslash n, and its $link
		// placeholder must be replaced by the store address.
		assertTrue(text.contains("\n"));
		assertFalse(text.contains("\\n"));
		assertFalse(text.contains("$link"));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.fendeza.numbersfisher"));
	}

	@Test
	public void soundIconsMuteAndEnableAndTheStateIsKept() {
		StartActivity activity = start();
		View soundOn = activity.findViewById(R.id.ivSoundOn);
		View soundOff = activity.findViewById(R.id.ivSoundOff);
		assertEquals(View.VISIBLE, soundOn.getVisibility());

		soundOn.performClick();

		assertEquals(View.GONE, soundOn.getVisibility());
		assertEquals(View.VISIBLE, soundOff.getVisibility());
		assertFalse(StorageManager.getSoundState());
		// The sound pool is read from SoundManager.me by reflection to get Robolectric's record of
		// played sounds; clearing it means the next check sees only the next play.
		ShadowSoundPool pool = shadowOf((android.media.SoundPool) ReflectionHelpers.getField(SoundManager.me, "soundPool"));
		pool.clearPlayed();
		SoundManager.playSound(SoundManager.SOUND_MISS);
		// While muted, playing the miss sound must not play its wrong_click resource.
		assertFalse(pool.wasResourcePlayed(R.raw.wrong_click));

		StartActivity again = start();
		// A new activity reads the saved state, so it opens with the off icon shown.
		assertEquals(View.VISIBLE, again.findViewById(R.id.ivSoundOff).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.ivSoundOn).getVisibility());

		again.findViewById(R.id.ivSoundOff).performClick();

		assertTrue(StorageManager.getSoundState());
		assertEquals(View.VISIBLE, again.findViewById(R.id.ivSoundOn).getVisibility());
		SoundManager.playSound(SoundManager.SOUND_MISS);
		// The check uses the pool taken earlier, so it passes only if the same sound manager is
		// still in use after unmuting.
		assertTrue(pool.wasResourcePlayed(R.raw.wrong_click));
	}

	@Test
	public void theRatingDialogComesAfterEnoughLaunchesAndDays() {
		start();
		// On the first start no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		// The first launch is backdated four days; the five starts that follow still show no
		// dialog, and the next one, the seventh start here, shows it.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
		for (int i = 0; i < 5; i++) {
			start();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		StartActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
		// The neutral choice only closes the dialog, and the next start shows it again.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		activity = start();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive choice opens a view intent whose address ends with the app's package id.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().endsWith("id=" + Globals.APP_PNAME));

		// Resetting the shadow clears the last dialog it recorded, so the null check below proves
		// that, after the positive choice, a start shows no new dialog.
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void neverStopsTheRatingDialog() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		// A first launch long ago and a launch count of 10 make the dialog show on the very first
		// start here; the negative choice must stop it from showing again.
		prefs.edit().putLong("date_firstlaunch", 1).putLong("launch_count", 10).commit();
		start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
