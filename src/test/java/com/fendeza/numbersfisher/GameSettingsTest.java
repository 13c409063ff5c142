/*
 * Checks the start-up values of GameSettings and the token tables that setNumbersMode fills, by
 * sampling activeValues for each numbers mode.
 */
package com.fendeza.numbersfisher;

import static org.junit.Assert.assertEquals;

import com.fendeza.numbersfisher.Settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

	/**
	 * Index i holds the token for number i + 1, so the samples are 1, 10, 26, 27 and 99; the names
	 * table is checked at the last only.
	 */
	private static void assertTokens(int mode, String first, String tenth, String twentySixth, String twentySeventh, String last) {
		GameSettings.setNumbersMode(mode);
		assertEquals(mode, GameSettings.getNumbersMode());
		assertEquals(first, GameSettings.activeValues[0]);
		assertEquals(tenth, GameSettings.activeValues[9]);
		assertEquals(twentySixth, GameSettings.activeValues[25]);
		assertEquals(twentySeventh, GameSettings.activeValues[26]);
		assertEquals(last, GameSettings.activeValues[98]);
		assertEquals(last, GameSettings.activeValuesNames[98]);
	}

	@Test
	public void theAppStartsInActionModeWithEasyNumbers() {
		assertEquals(4, GameSettings.getScoreMode());
		assertEquals(1, GameSettings.getNumbersMode());
		assertEquals(1, GameSettings.getGameDifficulty());
		assertEquals("1", GameSettings.activeValues[0]);
	}

	@Test
	public void eachModeHasItsTokens() {
		// Hex gives 1A for 26 and 63 for 99; letters give AA for 27 and CU for 99; mode 1 runs
		// last, leaving decimal tokens set.
		assertTokens(2, "1", "A", "1A", "1B", "63");
		assertEquals("10", GameSettings.activeValues[15]);
		assertTokens(3, "A", "J", "Z", "AA", "CU");
		assertTokens(1, "1", "10", "26", "27", "99");
	}
}
