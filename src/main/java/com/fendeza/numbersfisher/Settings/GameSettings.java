package com.fendeza.numbersfisher.Settings;

/**
 * Current game choices: score mode (1 classic, 2 calm, 3 rush, 4 action), numbers mode (1
 * numbers, 2 hex, 3 letters, 4 chemistry) and difficulty (1 easy, 2 hard). activeValues holds the
 * token shown on each tile, indexed by the tile's number less one, for the current numbers mode.
 */
public class GameSettings {

	/** Game caps the numbers of a level at 99. */
	public static final int MAX_NUMBERS = 99;

	public static String[] activeValues = new String[MAX_NUMBERS];
	public static String[] activeValuesNames = new String[MAX_NUMBERS];

	private static int scoreMode;
	private static int numbersMode;
	private static int gameDifficulty;

	public static void init() {
		setScoreMode(4);
		setNumbersMode(1);
		setGameDifficulty(1);
	}

	public static int getScoreMode() {
		return scoreMode;
	}

	public static void setScoreMode(int mode) {
		scoreMode = mode;
	}

	public static int getNumbersMode() {
		return numbersMode;
	}

	/**
	 * Refills activeValues and activeValuesNames with the tokens of the mode. The chemistry mode
	 * has no tokens of its own and keeps the previous ones.
	 */
	public static void setNumbersMode(int mode) {
		numbersMode = mode;

		for (int i = 0; i < MAX_NUMBERS; i++) {
			int number = i + 1;
			String token;
			switch (mode) {
			case 1:
				token = Integer.toString(number);
				break;
			case 2:
				token = Integer.toHexString(number).toUpperCase();
				break;
			case 3:
				token = letters(number);
				break;
			default:
				return;
			}
			activeValues[i] = token;
			activeValuesNames[i] = token;
		}
	}

	public static int getGameDifficulty() {
		return gameDifficulty;
	}

	public static void setGameDifficulty(int difficulty) {
		gameDifficulty = difficulty;
	}

	/** 1 is "A", 26 is "Z", 27 is "AA", 28 is "AB", as spreadsheet columns count. */
	private static String letters(int number) {
		String token = "";
		while (number > 0) {
			number--;
			token = (char) ('A' + number % 26) + token;
			number /= 26;
		}
		return token;
	}
}
