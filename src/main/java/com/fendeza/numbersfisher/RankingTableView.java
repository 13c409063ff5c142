/*
 * Shows and keeps a three-place table of best times for the current level, where a lower time
 * ranks higher. Every read and write goes through StorageManager under one key built from the
 * current level name plus the numbers mode, score mode and difficulty in GameSettings, so those
 * settings must match between saving and showing. The constructor inflates the rows and fills them
 * through refresh. save inserts a new time and shifts lower entries down, update replaces the name
 * at a place while keeping its time and then redraws, and highlight marks one row as selected.
 */
package com.fendeza.numbersfisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;

import java.text.DecimalFormat;

public class RankingTableView extends TableLayout {
	
	/**
	 * Three rows of rank, name and time cells, with index 1 holding the best time; all are looked
	 * up in the inflated layout, so they stay null until the constructor's lookups run.
	 */
	private TextView tvRank1;
	private TextView tvRank2;
	private TextView tvRank3;
	
	private TextView tvName1;
	private TextView tvName2;
	private TextView tvName3;
	
	private TextView tvTime1;
	private TextView tvTime2;
	private TextView tvTime3;
	
	public RankingTableView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflating with this as the root attaches the rows to this table, so the findViewById
		// lookups below can only find them after this call.
		inflater.inflate(R.layout.ranking_table, this);
		
	    this.tvRank1 = (TextView)this.findViewById(R.id.tvRank1);
	    this.tvRank2 = (TextView)this.findViewById(R.id.tvRank2);
	    this.tvRank3 = (TextView)this.findViewById(R.id.tvRank3);
	    
		this.tvRank1.setTypeface(FontManager.timerFont);
		this.tvRank2.setTypeface(FontManager.timerFont);
		this.tvRank3.setTypeface(FontManager.timerFont);
	    
	    this.tvName1 = (TextView)this.findViewById(R.id.tvName1);
	    this.tvName2 = (TextView)this.findViewById(R.id.tvName2);
	    this.tvName3 = (TextView)this.findViewById(R.id.tvName3);
	    
	    this.tvName1.setTypeface(FontManager.uiFont);
	    this.tvName2.setTypeface(FontManager.uiFont);
	    this.tvName3.setTypeface(FontManager.uiFont);
	    
	    this.tvTime1 = (TextView)this.findViewById(R.id.tvTime1);
	    this.tvTime2 = (TextView)this.findViewById(R.id.tvTime2);
	    this.tvTime3 = (TextView)this.findViewById(R.id.tvTime3);
	    
	    this.tvTime1.setTypeface(FontManager.timerFont);
	    this.tvTime2.setTypeface(FontManager.timerFont);
	    this.tvTime3.setTypeface(FontManager.timerFont);
	    
	    // Fills the cells from storage straight away, so the current level and the game settings
	    // must already be readable when the view is built.
	    this.refresh();
	}
	
	/**
	 * Try to save score to the database
	 * @param time Time to save
	 * @return New rank
	 */
	public int save(float time, String name) {
		
		Logger.log("unknown:", "save to rank table" + time + " " + name);
		
		// A rank of 0 means the time was not placed; a zero time counts as no result and is never
		// stored.
		int rank = 0;
		if (time == 0) {
			return rank;
		}
		
		String levelName = Globals.getCurrentLevelLimits().name;
		
		StorageManager.Record r1 = StorageManager.getHighScore(levelName, GameSettings.getNumbersMode(), GameSettings.getScoreMode(),
				GameSettings.getGameDifficulty(), 1);
		StorageManager.Record r2 = StorageManager.getHighScore(levelName, GameSettings.getNumbersMode(), GameSettings.getScoreMode(),
				GameSettings.getGameDifficulty(), 2);
		StorageManager.Record r3 = StorageManager.getHighScore(levelName, GameSettings.getNumbersMode(), GameSettings.getScoreMode(),
				GameSettings.getGameDifficulty(), 3);
		
		// Strict less-than means a tie keeps the older record ahead. Example with stored 10.0,
		// 12.5 and 15.0 and a time of 11.2: the first test fails and the second passes, so 11.2
		// takes place 2, 12.5 moves to place 3 and 15.0 drops off.
		if (time < r1.time || r1.isEmpty) {
			
			// Put player in the 1st place
			StorageManager.saveHighScore(1, name, time, levelName,
					GameSettings.getNumbersMode(), GameSettings.getScoreMode(), GameSettings.getGameDifficulty());
			
			rank = 1;
			
			// Move old places down
			if (r1.isEmpty == false) {
				// The shift uses r1 and r2 as they were read before the write above, so
				// overwriting place 1 cannot lose them; the old third record is not carried over.
				StorageManager.saveHighScore(2, r1.name, r1.time, levelName,
						GameSettings.getNumbersMode(), GameSettings.getScoreMode(), GameSettings.getGameDifficulty());
			}
			if (r2.isEmpty == false) {
				StorageManager.saveHighScore(3, r2.name, r2.time, levelName,
						GameSettings.getNumbersMode(), GameSettings.getScoreMode(), GameSettings.getGameDifficulty());
			}
		} else if (time < r2.time || r2.isEmpty) {
			// Put player in the 2nd place
			StorageManager.saveHighScore(2, name, time, levelName,
					GameSettings.getNumbersMode(), GameSettings.getScoreMode(), GameSettings.getGameDifficulty());
			rank = 2;
			
			// Move old places down
			if (r2.isEmpty == false) {
				StorageManager.saveHighScore(3, r2.name, r2.time, levelName,
						GameSettings.getNumbersMode(), GameSettings.getScoreMode(), GameSettings.getGameDifficulty());
			}
		} else if (time < r3.time || r3.isEmpty) {
			// Put player in the 3rd place
			StorageManager.saveHighScore(3, name, time, levelName,
					GameSettings.getNumbersMode(), GameSettings.getScoreMode(), GameSettings.getGameDifficulty());
			rank = 3;
		}
		
		return rank;
	}
	
	public void refresh() {
		
		String levelName = Globals.getCurrentLevelLimits().name;
		
		// Set 1st record
		
		StorageManager.Record r = StorageManager.getHighScore(levelName, GameSettings.getNumbersMode(), GameSettings.getScoreMode(),
				GameSettings.getGameDifficulty(), 1);
		this.tvName1.setText(r.name);
		// The "0.0" pattern keeps one decimal and at least one integer digit, so 7 is shown as
		// "7.0".
		this.tvTime1.setText(new DecimalFormat("0.0").format(r.time));
		
		// Set 2nd record
		r = StorageManager.getHighScore(levelName, GameSettings.getNumbersMode(), GameSettings.getScoreMode(),
				GameSettings.getGameDifficulty(), 2);
		this.tvName2.setText(r.name);
		this.tvTime2.setText(new DecimalFormat("0.0").format(r.time));
		
		// Set 3rd record
		r = StorageManager.getHighScore(levelName, GameSettings.getNumbersMode(), GameSettings.getScoreMode(),
				GameSettings.getGameDifficulty(), 3);
		this.tvName3.setText(r.name);
		this.tvTime3.setText(new DecimalFormat("0.0").format(r.time));
	}
	
	/**
	 * A place outside 1 to 3 leaves tr null and nothing happens; the selected state is set but
	 * never cleared here, so the row stays marked.
	 */
	public void highlight(int place) {
		
		TableRow tr = null;
		
		switch (place) {
			case 1: {
				tr = (TableRow)this.findViewById(R.id.tableRow1);
			}
			break;
			
			case 2: {
				tr = (TableRow)this.findViewById(R.id.tableRow2);
			}
			break;
			
			case 3: {
				tr = (TableRow)this.findViewById(R.id.tableRow3);
			}
			break;
		}
		
		if (tr != null) {
			tr.setSelected(true);
		}
	}
	
	public void update(int rank, String name) {
		
		Logger.log("unknown:", "update rank table" + rank + " " + name);
		
		// The record at this place is read only to keep its time, which is written back unchanged
		// under the new name.
		StorageManager.Record r = StorageManager.getHighScore(
				Globals.getCurrentLevelLimits().name, GameSettings.getNumbersMode(),
				GameSettings.getScoreMode(), GameSettings.getGameDifficulty(),
				rank);
		
		StorageManager.saveHighScore(rank, name, r.time,
				Globals.getCurrentLevelLimits().name,
				GameSettings.getNumbersMode(), GameSettings.getScoreMode(),
				GameSettings.getGameDifficulty());
		
		// Redraws from storage so the new name appears in the table.
		this.refresh();
	}
}
