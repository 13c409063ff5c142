/*
 * Holds the game's process-wide state as static fields: the ordered level list, the selected level
 * index, the screen size and an Engine reference. init builds one LevelLimits per name in
 * levelsList, in the same order, so one index addresses both arrays. Every accessor that reads
 * levels needs init to have run first. The navigation methods treat the end of the list
 * differently: setCurrentLevel wraps past the end to 0, while nextLevel and getNextLevelIndex stop
 * at the last index. LevelLimits maps each level name to time thresholds per number mode and
 * difficulty, and turns a finish time into 0 to 3 stars.
 */
package com.fendeza.numbersfisher;

import android.content.Context;

import org.anddev.andengine.engine.Engine;

public class Globals {

	// ===========================================================
	// Constants
	// ===========================================================

	public static final String APP_PNAME = "com.fendeza.numbersfisher";


	/**
	 * Allocated only in init and null until then, so getLevelsSize, getLevelName and the
	 * navigation methods must not run before it.
	 */
	private static LevelLimits[] levels;

	// ===========================================================
	// Fields
	// ===========================================================
	
	public static int scoreMode;
	
	private static int currentLevel = 0;
	


	/**
	 * The order sets the level indices: index 0 is glass_bubbles and 13 is spiral. Each name has a
	 * matching branch in the LevelLimits constructor, which compares with ==, so these literal
	 * constants are the instances it matches against.
	 */
	private static String[] levelsList = new String[] {
		"glass_bubbles","craters","grid",
		"circles","fish","hex_madness",
		"hearts","clouds","hex_and_planets",
		"shuffle1","fromspace","fruits",
		"checkers","spiral"
	};
	
	public static int screenWidth = 480;
	public static int screenHeight = 320;
	
	public static Engine mAndEngine;
	public static void init(){
		// The array is rebuilt on each call, so calling init again replaces every LevelLimits
		// object.
		levels = new LevelLimits[levelsList.length];
		int len = levelsList.length;
		for (int i=0;i<len;i++){
			levels[i] = new LevelLimits(levelsList[i]);
		}
	}
	
	public static int getLevelsSize(){
		return levels.length;
	}
	
	public static String getLevelName(int i){
		return levels[i].name;
	}
	
	/**
	 * currentLevel is used directly as the index; setCurrentLevel and nextLevel keep it below the
	 * length when the input is not negative.
	 */
	public static LevelLimits getCurrentLevelLimits(){
		//TODO check currentLevel bounds
		return levels[currentLevel];
	}
	
	public static int getCurrentLevelIndex(){
		return currentLevel;
	}
	
	/**
	 * Stops at the last index: with 14 levels, current 12 gives 13 and current 13 also gives 13,
	 * so the result never passes the end.
	 */
	public static int getNextLevelIndex(){
		if (currentLevel+1<levels.length){
			return currentLevel+1;
		}
		else{
			return levels.length-1;
		}
	}
	
	public static void loadPreferences(Context ctx){
		
	}	

	public static void savePreferences(){
		
	}

	/**
	 * Per-level time thresholds. Each TimePair holds an easy and a hard TimeLimits, and the
	 * constructor fills numbers, letters and hex for each name in levelsList.
	 */
	public static class LevelLimits{

		public String name;

		public TimePair numbers;
		public TimePair hex;
		public TimePair letters;
		public TimePair chemical;

		private class TimeLimits{

			public int star3;
			public int star2;
			public int star1;

			/**
			 * The arguments run from best to worst. t3 is the largest time that still earns three
			 * stars and t1 the largest that earns one, so each call passes rising values, e.g. 25,
			 * 30, 45.
			 */
			public TimeLimits(int t3,int t2,int t1){
				star1 = t1;
				star2 = t2;
				star3 = t3;
			}
		}

		private class TimePair{

			public TimeLimits easy;
			public TimeLimits hard;

			public TimePair(TimeLimits easy, TimeLimits hard){
				this.easy = easy;
				this.hard = hard;
			}
		}

		public LevelLimits(String name){
			this.name = name;

			// Strings are compared with ==, so a name matches only when it is the same interned
			// constant. A name with no branch leaves every TimePair field null.
			if (name == "glass_bubbles"){
				numbers = new TimePair(new TimeLimits(25,30,45),new TimeLimits(65,70,115));
				letters = new TimePair(new TimeLimits(35,40,55),new TimeLimits(75,85,150));
				hex = new TimePair(new TimeLimits(28,33,50),new TimeLimits(70,75,130));
			}
			else
				if (name == "hearts"){
					numbers = new TimePair(new TimeLimits(45,55,74),new TimeLimits(135,150,226));
					letters = new TimePair(new TimeLimits(60,70,96),new TimeLimits(195,210,294));
					hex = new TimePair(new TimeLimits(50,60,89),new TimeLimits(140,155,271));
				}
				else
					if (name == "shuffle1"){
						numbers = new TimePair(new TimeLimits(45,55,75),new TimeLimits(135,150,226));
						letters = new TimePair(new TimeLimits(60,70,95),new TimeLimits(195,210,294));
						hex = new TimePair(new TimeLimits(60,70,86),new TimeLimits(140,155,271));
					}
					else
						if (name =="fromspace"){
							numbers = new TimePair(new TimeLimits(25,35,50),new TimeLimits(63,73,135));
							letters = new TimePair(new TimeLimits(35,45,65),new TimeLimits(73,85,175));
							hex = new TimePair(new TimeLimits(28,38,60),new TimeLimits(68,82,160));
						}
						else
							if (name == "spiral"){
								numbers = new TimePair(new TimeLimits(45,55,105),new TimeLimits(150,160,300));
								letters = new TimePair(new TimeLimits(52,65,135),new TimeLimits(182,210,315));
								hex = new TimePair(new TimeLimits(48,60,124),new TimeLimits(145,160,280));
							}
							else
								if (name == "fruits"){
									numbers = new TimePair(new TimeLimits(65,75,120),new TimeLimits(135,150,243));
									letters = new TimePair(new TimeLimits(105,115,155),new TimeLimits(195,220,316));
									hex = new TimePair(new TimeLimits(80,90,142),new TimeLimits(155,170,292));
								}
								else
									if (name == "checkers"){
										numbers = new TimePair(new TimeLimits(65,75,100),new TimeLimits(200,220,300));
										letters = new TimePair(new TimeLimits(85,95,128),new TimeLimits(235,250,390));
										hex = new TimePair(new TimeLimits(70,80,120),new TimeLimits(270,290,360));
									}
									else
										if (name == "craters"){
											numbers = new TimePair(new TimeLimits(28,32,50),new TimeLimits(75,85,134));
											letters = new TimePair(new TimeLimits(35,40,60),new TimeLimits(90,100,173));
											hex = new TimePair(new TimeLimits(32,37,55),new TimeLimits(80,85,160));
										}
										else
											if (name == "fish"){
												numbers = new TimePair(new TimeLimits(30,35,45),new TimeLimits(75,85,105));
												letters = new TimePair(new TimeLimits(35,40,55),new TimeLimits(90,100,135));
												hex = new TimePair(new TimeLimits(35,40,50),new TimeLimits(80,90,125));
											}
											else
												if (name == "clouds"){
													numbers = new TimePair(new TimeLimits(45,55,88),new TimeLimits(115,125,195));
													letters = new TimePair(new TimeLimits(60,70,115),new TimeLimits(125,140,253));
													hex = new TimePair(new TimeLimits(55,65,106),new TimeLimits(135,150,234));
												}
												else
													if (name == "circles"){
														numbers = new TimePair(new TimeLimits(30,35,51),new TimeLimits(80,90,142));
														letters = new TimePair(new TimeLimits(40,45,67),new TimeLimits(135,150,185));
														hex = new TimePair(new TimeLimits(35,40,62),new TimeLimits(100,115,171));
													}
													else
														if (name == "hex_madness"){
															numbers = new TimePair(new TimeLimits(35,45,74),new TimeLimits(80,95,162));
															letters = new TimePair(new TimeLimits(45,55,96),new TimeLimits(120,135,211));
															hex = new TimePair(new TimeLimits(40,50,89),new TimeLimits(115,130,195));
														}
														else
															if (name == "grid"){
																numbers = new TimePair(new TimeLimits(25,30,45),new TimeLimits(60,70,115));
																letters = new TimePair(new TimeLimits(35,40,55),new TimeLimits(90,100,150));
																hex = new TimePair(new TimeLimits(28,33,50),new TimeLimits(80,90,130));
															}
															else
																if (name == "hex_and_planets"){
																	numbers = new TimePair(new TimeLimits(50,60,82),new TimeLimits(165,185,250));
																	letters = new TimePair(new TimeLimits(65,75,106),new TimeLimits(205,230,325));
																	hex = new TimePair(new TimeLimits(60,70,98),new TimeLimits(200,225,300));
																}
		}	

		/**
		 * Picks the pair by numbersMode (1 numbers, 2 hex, 3 letters, 4 chemical), then the
		 * thresholds by difficulty (1 easy, 2 hard), and checks from the tightest limit down.
		 */
		public int getStars(int numbersMode, int difficulty, float time){
			TimePair limits = null;
			TimeLimits diff = null;
			switch(numbersMode){
			case 3:{
				limits = letters;
				break;
			}
			case 2:{
				limits = hex;
				break;
			}
			case 1:{

				limits = numbers;
				break;
			}
			case 4:{
				limits = chemical;
				break;
			}
			}

			switch(difficulty){
			case 1:{
				diff = limits.easy;
				break;
			}
			case 2:{
				diff = limits.hard;
				break;
			}
			}

			// Bounds are inclusive, and the int limits widen to float. For glass_bubbles, numbers,
			// easy (25, 30, 45): 25.0 gives 3, 28.4 gives 2, 45.0 gives 1 and 45.1 gives 0.
			if (time <= diff.star3) return 3;
			else {
				if (time <= diff.star2) return 2;
				else {
					if (time <= diff.star1) return 1;
					else return 0;
				}
			}
		}

		/**
		 * Returns star1 of the chosen thresholds, the slowest time that still earns a star; for
		 * example, glass_bubbles, numbers, hard gives 115. A difficulty other than 1 or 2 leaves
		 * it at 0.
		 */
		public int getTimeLimit(int numbersMode, int difficulty){
			TimePair limits = null;
			int limit=0;
			switch(numbersMode){
			case 3:{
				limits = letters;
				break;
			}
			case 2:{
				limits = hex;
				break;
			}
			case 1:{

				limits = numbers;
				break;
			}
			case 4:{
				limits = chemical;
				break;
			}
			}

			switch(difficulty){
			case 1:{
				limit = limits.easy.star1;
				break;
			}
			case 2:{
				limit = limits.hard.star1;
				break;
			}
			}
			return limit;
		}
	}
	/**
	 * Only indices at or past the end are reset: with 14 levels, 14 becomes 0 while 13 stays.
	 */
	public static void setCurrentLevel(int levelIndex){
		currentLevel = levelIndex;
		if (currentLevel>=levels.length){		
			//cyclic repeat of levels
			currentLevel=0;
		}
	}

	/**
	 * Unlike setCurrentLevel, this stops at the end: from index 13 of 14 levels it stays at 13.
	 */
	public static void nextLevel() {
		currentLevel++;
		if (currentLevel>=levels.length){		
			//stay on the last level
			currentLevel = levels.length-1;
		}
	}
	public static Engine getAndEngine(){
		return mAndEngine;
	}
	public static void getLevelDetails(String level){
		//TODO get name and index of the level assigned
	}
	/**
	 * True when currentLevel is the final index, e.g. 13 with 14 levels. This is the same point at
	 * which getNextLevelIndex stops advancing.
	 */
	public static boolean isLastLevel() {
		return currentLevel+1==levels.length;
	}



}
