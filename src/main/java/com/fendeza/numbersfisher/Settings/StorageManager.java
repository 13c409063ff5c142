/*
 * Keeps the app's settings and its per-level high scores in two private SharedPreferences files.
 * The "storage" file holds chemical status, game progress, sound state and username, and the
 * "scores" file holds high-score records. Every method looks up its preferences through the
 * application context on each call, and nothing is cached between calls. High scores are saved as
 * JSON text made by Record.getJSON and read back through Record(String). getHighScore,
 * saveHighScore and clear build their keys the same way, and a missing or unreadable entry comes
 * back as a Record whose isEmpty is true.
 */
package com.fendeza.numbersfisher.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.fendeza.numbersfisher.NumbersFisherApp;
import com.fendeza.numbersfisher.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageManager {
	/**
	 * One high-score entry, a name and a time, that converts to and from the JSON string kept in
	 * the "scores" preferences; isEmpty marks a slot with no valid stored entry.
	 */
	public static class Record
	{
		/**
		 * Field initializers run before either constructor body, so the application context must
		 * exist whenever a Record is built, and name starts as the localized empty-slot text.
		 */
		Resources res = NumbersFisherApp.getAppContext().getResources();
		
		public boolean isEmpty = true;		
		public String name = res.getString(R.string.empty);
		public float time = 0;
		
		/**
		 * A null argument, which getHighScore passes for a missing key, leaves the default empty
		 * record. If parsing throws, isEmpty stays true and time stays 0, though name may already
		 * hold the parsed value when only "time" failed.
		 */
		public Record(String JSON){
			if(JSON != null){
				try {
					JSONObject obj = new JSONObject(JSON);
					this.name = obj.getString("name");
					this.time = (float) obj.getDouble("time");
					// Cleared only after both fields were read.
					isEmpty = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		public Record(String name, float time){
			this.name = name;
			this.time = time;
			this.isEmpty = false;
		}
		
		/**
		 * Gives text such as {"name":"x","time":12.5}. A NaN or infinite time makes the second put
		 * throw, so the text then lacks "time" and reads back as an empty Record.
		 */
		public String getJSON(){
			JSONObject obj = new JSONObject();
			try {
				obj.put("name", name);
				obj.put("time", time);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj.toString();
		}
	}
	
	public static boolean getChemicalStatus(){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"storage", Context.MODE_PRIVATE);
		// No method in this class writes this key, so the result is false unless something else
		// has stored it.
		return appSharedPrefs.getBoolean("chemical-status", false);
	}
	
	public static int getGameProgress(){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"storage", Context.MODE_PRIVATE);
		// Returns 0 when no progress has been saved.
		return appSharedPrefs.getInt("game-progress", 0);
	}
	
	public static void saveGameProgress(int progress){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"storage",	Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt("game-progress", progress);
		// commit writes to disk synchronously before returning.
		prefsEditor.commit();
	}

	public static void saveSoundState(boolean on){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"storage",	Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putBoolean("sound-state", on);
		prefsEditor.commit();
	}
	
	public static boolean getSoundState(){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext()
				.getSharedPreferences("storage",	Context.MODE_PRIVATE);
		// Sound counts as on until a false value has been saved.
		return appSharedPrefs.getBoolean("sound-state", true);
	}
	
	/**
	 * Returns a high score for the specified level
	 */
	public static Record getHighScore(String levelName, int numbersMode, int scoreMode, int gameDifficulty, int rank){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"scores", Context.MODE_PRIVATE);
        // Key is levelName|numbersMode|scoreMode|gameDifficulty|rank, so levelName "x", numbers
        // mode 1, score mode 2, difficulty 0, rank 3 gives "x|1|2|0|3". saveHighScore and clear
        // must build the same string.
        String key = levelName+"|"+numbersMode+"|"+scoreMode+"|"+gameDifficulty+"|"+rank;
        
        // A missing key yields null here, which produces an empty Record.
        return new Record(appSharedPrefs.getString(key, null));
	}

	/**
	 * Saves a high score for the specified level
	 */
	public static void saveHighScore(int rank, String name, float highscoreTime, String levelName, int numbersMode, int scoreMode, int gameDifficulty) {
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"scores", Context.MODE_PRIVATE);
        // rank selects which record is overwritten.
        String key = levelName+"|"+numbersMode+"|"+scoreMode+"|"+gameDifficulty+"|"+rank;
        
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		Record record = new Record(name, highscoreTime);
		// Replaces any earlier record stored at this rank for the same level and modes.
		prefsEditor.putString(key, record.getJSON());
		prefsEditor.commit();
	}
	
	public static void clear(int rank, String levelName, int numbersMode, int scoreMode, int gameDifficulty){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"scores", Context.MODE_PRIVATE);
        String key = levelName+"|"+numbersMode+"|"+scoreMode+"|"+gameDifficulty+"|"+rank;
        
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		// After removal, getHighScore with the same arguments returns an empty Record.
		prefsEditor.remove(key);
		prefsEditor.commit();
	}

	public static String getUsername(){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"storage", Context.MODE_PRIVATE);
		// Returns an empty string when no username has been saved.
		return appSharedPrefs.getString("username", "");
	}
	
	public static void saveUsername(String username){
		SharedPreferences appSharedPrefs = NumbersFisherApp.getAppContext().getSharedPreferences(
				"storage",	Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString("username", username);
		prefsEditor.commit();
	}
}
