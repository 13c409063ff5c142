/*
 * Shows a horizontal gallery of level thumbnails with toggles for symbol set and difficulty, and
 * starts the game activity for an unlocked level. Toggles write their choice to GameSettings at
 * once, and then updateGalleryHighScore reads it back to refresh the selected thumbnail's best
 * time or stars. The unlock check is the same in every handler: a level is locked when its index
 * is greater than gameProgress. gameProgress is reloaded and the gallery is rebuilt on every
 * resume, so changes made during play show up on return. Globals holds the current level index,
 * which the selection listener sets and both startGame and the score display read.
 */
package com.fendeza.numbersfisher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;

import java.io.InputStream;
import java.text.DecimalFormat;

public class LevelSelectActivity extends Activity {
	//~ Fields ==========================================================================================================================================================================================================================================
	Gallery levelsGallery;

	ImageView ivLetters;
	ImageView ivNumbers;
	ImageView ivHex;
	ImageView ivChemistry;
	ImageView ivClassic;
	ImageView ivRush;
	ImageView ivCombo;
	ImageView ivNavPrev;
	ImageView ivNavNext;
	
	private TextView tvGameDifficultyHard;
	private TextView tvGameDifficultyEasy;
	TextView tvGameMode;
	TextView tvGameDifficulty;
	/**
	 * Index of the highest unlocked level, read from storage in onResume; for example, with 2,
	 * levels 0 to 2 are playable and level 3 shows the locked image.
	 */
	private int gameProgress;
	private Button bPractice;
	private RelativeLayout rlAdsContainer;

	//~ Methods =========================================================================================================================================================================================================================================


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Loaded before gallery() because the new adapter's getView reads it to choose between a
		// thumbnail and the locked image.
		gameProgress = StorageManager.getGameProgress();
		
		gallery();

		updateGalleryHighScore();
		// Restores the last chosen level, and the selection listener then refreshes the overlay
		// for it.
		levelsGallery.setSelection(Globals.getCurrentLevelIndex(), true);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_select);
		
		rlAdsContainer = (RelativeLayout) findViewById(R.id.rlAds);

		//cotainer layouts
		levelsGallery = (Gallery) findViewById(R.id.Gallery01);
		ivNumbers = (ImageView) findViewById(R.id.ivNumbersRadio);
		ivLetters = (ImageView) findViewById(R.id.ivAbcRadio);
		ivHex = (ImageView) findViewById(R.id.ivHexRadio);
		ivChemistry = (ImageView) findViewById(R.id.ivChemistryRadio);
		
		if(StorageManager.getChemicalStatus() == true){
			ivChemistry.setVisibility(View.VISIBLE);
		}else{
			ivChemistry.setVisibility(View.GONE);
		}
		
		
		ivChemistry.setVisibility(View.GONE);
		
		Button bStart = (Button) findViewById(R.id.bStart);
		bStart.setTypeface(FontManager.uiFont);
		
		bPractice = (Button) findViewById(R.id.bPractice);
		bPractice.setTypeface(FontManager.uiFont);
		
		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		
		tvGameDifficultyHard = (TextView) findViewById(R.id.tvGameDifficultyHard);
		
		tvGameDifficultyEasy = (TextView) findViewById(R.id.tvGameDifficultyEasy);
		
		
		
		tvGameDifficultyHard.setTypeface(FontManager.uiFont);
		tvGameDifficultyEasy.setTypeface(FontManager.uiFont);
		
		// Applies the stored choices so the toggle highlights match settings when the screen
		// opens.
		selectNumbersMode(GameSettings.getNumbersMode());
		selectGameDifficulty(GameSettings.getGameDifficulty());
		
		
		ivNumbers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNumbersMode(1);
			}
		});
		ivHex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNumbersMode(2);
			}
		});
		ivLetters.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNumbersMode(3);
			}
		});
		ivChemistry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectNumbersMode(4);
			}
		});

		
		tvGameDifficultyEasy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGameDifficulty(1);
			}
		});
		
		tvGameDifficultyHard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGameDifficulty(2);
			}
		});
		
		

			
			// In score mode 1 the start button is relabelled, but it still calls startGame(false).
			if(GameSettings.getScoreMode() == 1){
				bStart.setText("Practice");
			}
			
			
		bStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame(false);
			}
		});
		
		bPractice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame(true);
			}
		});

		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void startGame(boolean practiceEnabled){
		
		// Uses the index kept in Globals, not the gallery position, so it matches whatever the
		// selection listener last stored.
		boolean locked = gameProgress < Globals.getCurrentLevelIndex() ? true : false;
		
		if(locked == false){
			Intent myIntent = new Intent(this, AndEngineGameActivity.class);
			// The flag tells the game activity whether this run is practice.
			myIntent.putExtra("practice-enabled", practiceEnabled);
			startActivity(myIntent);
		}	
	}
	
	/**
	 * Clears both labels first so only one stays selected; an id other than 1 or 2 is still saved
	 * but highlights neither label.
	 */
	private void selectGameDifficulty(int id) {
		tvGameDifficultyHard.setSelected(false);
		tvGameDifficultyEasy.setSelected(false);
		
		GameSettings.setGameDifficulty(id);

		switch(id){
			case 1:
				tvGameDifficultyEasy.setSelected(true);
				break;
			case 2:
				tvGameDifficultyHard.setSelected(true);
				break;
		}
		
		updateGalleryHighScore();
		
	}

	protected void selectScoreMode(int id){
		GameSettings.setScoreMode(id);
	}
	
	/**
	 * Every icon is first dimmed to alpha 128 and then the chosen one is set to 255; types map 1
	 * to numbers, 2 to hex, 3 to letters and 4 to chemistry, and other values dim all four.
	 */
	protected void selectNumbersMode(int type) {
		ivLetters.setSelected(false);
		ivLetters.setAlpha(128);
		ivNumbers.setSelected(false);
		ivNumbers.setAlpha(128);
		ivHex.setSelected(false);
		ivHex.setAlpha(128);
		ivChemistry.setSelected(false);
		ivChemistry.setAlpha(128);

		switch (type) {
			case 1:
				ivNumbers.setSelected(true);
				ivNumbers.setAlpha(255);
				break;
			case 2:
				ivHex.setSelected(true);
				ivHex.setAlpha(255);
				break;
			case 3:
				ivLetters.setSelected(true);
				ivLetters.setAlpha(255);
				break;
			case 4:
				ivChemistry.setSelected(true);
				ivChemistry.setAlpha(255);
				break;
		}

		GameSettings.setNumbersMode(type);
		updateGalleryHighScore();
	}

    protected void updateGalleryHighScore(){
		// For example, with gameProgress 2 and current index 3, locked is true and the method
		// returns before touching the overlay.
		boolean locked = gameProgress < Globals.getCurrentLevelIndex() ? true : false;
		
		
		StorageManager.Record record = StorageManager.getHighScore(Globals.getCurrentLevelLimits().name, GameSettings.getNumbersMode(), GameSettings.getScoreMode(), GameSettings.getGameDifficulty(), 1);
		
		// Null while the gallery has not laid out a selected child yet, and then nothing is
		// updated.
		View iv = levelsGallery.getSelectedView();
		
		if(iv == null || locked){
			return;
		}
		
		View highscoreWrapper = iv.findViewById(R.id.lrOverlay);
		
		// The overlay stays hidden while no score is stored for this level, symbol set, score mode
		// and difficulty.
		if(record.isEmpty){
			highscoreWrapper.setVisibility(View.GONE);
		}else{
			highscoreWrapper.setVisibility(View.VISIBLE);
		}
		
		switch(GameSettings.getScoreMode()){
			case 1:
				TextView highscoreValue = ((TextView)iv.findViewById(R.id.tvHighscoreValue));
				// Time is shown with one decimal place, so 12.34 appears as "12.3".
				highscoreValue.setText(new DecimalFormat("0.0").format(record.time));
				break;
			case 4:
				ImageView ivStar1 = ((ImageView)iv.findViewById(R.id.ivStar1));
				ImageView ivStar2 = ((ImageView)iv.findViewById(R.id.ivStar2));
				ImageView ivStar3 = ((ImageView)iv.findViewById(R.id.ivStar3));
				
				// All stars are reset to full first because the same view is reused when settings
				// change.
				ivStar1.setAlpha(255);
				ivStar2.setAlpha(255);
				ivStar3.setAlpha(255);
				
				int stars = Globals.getCurrentLevelLimits().getStars(GameSettings.getNumbersMode(), GameSettings.getGameDifficulty(), record.time);
				
				// Stars above the earned count are dimmed to alpha 64; with 1 star, stars two and
				// three are dimmed and star one stays full.
				if(stars < 3){
					ivStar3.setAlpha(64);
				}
				if(stars < 2){
					ivStar2.setAlpha(64);
				}
				
				break;
		}

    }

    
	protected void gallery() {
		final Gallery ga = (Gallery) findViewById(R.id.Gallery01);
		// A new adapter is set on each resume, so every thumbnail is inflated again with the
		// current gameProgress and score mode.
		ga.removeAllViewsInLayout();

		Logger.log("gallery", "create");

		levelsGallery = ga;
		ga.refreshDrawableState();
		ga.setAdapter(new LevelThumbnailAdapter());
		
		
		
		ga.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, final long id) {
				boolean locked = gameProgress < position ? true : false;
				
				// Hides overlays on all visible children so only the newly selected item can show
				// one.
				int len = ga.getChildCount();
				for(int i=0;i<len;i++){
					ga.getChildAt(i).findViewById(R.id.lrOverlay).setVisibility(View.GONE);
				}
				
				if(!locked){
  				
	  				View iv = ga.getSelectedView();

	          		View highscoreWrapper = iv.findViewById(R.id.lrOverlay);
	          		
	          		TextView tvHighscore = (TextView)iv.findViewById(R.id.tvHighscore);
	          		tvHighscore.setTypeface(FontManager.uiFont);
	          		
	          		
	                TextView tvHighscoreValue = (TextView)iv.findViewById(R.id.tvHighscoreValue);
	          		tvHighscoreValue.setTypeface(FontManager.timerFont);
	          		
	          		
	          		highscoreWrapper.setVisibility(View.VISIBLE);
					
				}	
				// Must come before updateGalleryHighScore, which reads the current level from
				// Globals.
				Globals.setCurrentLevel(position);
				updateGalleryHighScore();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
				boolean locked = gameProgress < position ? true : false;
            	
            	// A tap on an item that is not yet selected only moves the selection; the game
            	// starts on a tap on the already selected, unlocked item.
            	if((view).isSelected() && locked == false){
					startGame(false);
            	}
            }
        });
	}
	
	public class LevelThumbnailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Globals.getLevelsSize();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is returned unchanged, so lock state and score layout are set only
			// when a view is first inflated.
			View MyView = convertView;
			final Resources r = getResources();
			
			if (convertView == null) {
				final boolean locked = gameProgress < position ? true : false;
				
                MyView = getLayoutInflater().inflate(R.layout.level_thumbnail, null);

                LinearLayout llHighscore = (LinearLayout) MyView.findViewById(R.id.llHighscore);
                LinearLayout llStars = (LinearLayout) MyView.findViewById(R.id.llStars);
                
                // Score mode 1 shows the time row and mode 4 shows the star row; other modes leave
                // the layout defaults.
                switch(GameSettings.getScoreMode()){
                	case 1:
                		llStars.setVisibility(View.GONE);
                		llHighscore.setVisibility(View.VISIBLE);
                		break;
                	case 4:
                		llHighscore.setVisibility(View.GONE);
                		llStars.setVisibility(View.VISIBLE);
                		break;
                }
                
                final View vContainer = MyView.findViewById(R.id.rlMain);
                
    		    // Fixes each item at 200 dp; at a density of 2.0 that is 400 pixels wide.
    		    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
    		            r.getDisplayMetrics());
    		    
    		    	MyView.setLayoutParams(new Gallery.LayoutParams((int)px, LinearLayout.LayoutParams.WRAP_CONTENT));
    		    
	            ImageView l = (ImageView) MyView.findViewById(R.id.ivThumbnail);
	            
	            try{
					if(!locked){
						vContainer.setBackgroundResource(R.drawable.level_thumbnail_states);
						// Thumbnails load from assets by level name; if opening or decoding fails,
						// the stack trace is printed and the image keeps its layout default.
						InputStream is = getAssets().open("level_thumbnails/" + Globals.getLevelName(position) + ".jpg");
						Drawable d = Drawable.createFromStream(is, null);
						is.close();
						l.setImageDrawable(d);
					}else{
						l.setImageResource(R.drawable.level_locked);
					}
	            }catch(Exception e){
	                e.printStackTrace();
	            }
	        	
	            View lrOverlay = MyView.findViewById(R.id.lrOverlay);	
	            // Starts hidden; the selection listener decides when to show it.
	            lrOverlay.setVisibility(View.GONE);	
				
	        }
			
			return MyView;
		}
	}
}
