/*
 * Shows the result screen after a level and branches on Game.gameCompleteResult. On success it may
 * raise the stored game progress and formats the finish time. It enters that time in the ranking
 * table under the stored or a default name, lets the player edit the name, and shows 0 to 3 stars
 * from the current level's LevelLimits. Each button and the back key pass an action code to the
 * calling activity through returnResult, which sets RESULT_OK and finishes. The Next button is
 * hidden on the final level, or when progress has not reached the next level.
 */
package com.fendeza.numbersfisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;

import java.text.DecimalFormat;

public class LevelCompleteActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_complete);
		Logger.log("level complete init","onCreate");

		// Read once here and reused at the end to decide whether Next is offered, so the increment
		// below updates this local as well as storage.
		int gameProgress = StorageManager.getGameProgress();
		final TextView tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setTypeface(FontManager.uiFont);

		final TextView tvTimeValue = (TextView) findViewById(R.id.tvTimeValue);
		tvTimeValue.setTypeface(FontManager.timerFont);

		final TextView tvName = (TextView) findViewById(R.id.tvName);
		tvName.setTypeface(FontManager.uiFont);

		final TextView tvRankingTips = (TextView) findViewById(R.id.tvTips);
		tvRankingTips.setTypeface(FontManager.uiFont);

		final EditText etName = (EditText) findViewById(R.id.etName);
		etName.setTypeface(FontManager.uiFont);

		final ImageView ivRank = (ImageView) findViewById(R.id.ivRank);
		final TextView tvNameHint = (TextView) findViewById(R.id.tvNameHint);
		tvNameHint.setTypeface(FontManager.uiFont);

		final RankingTableView rankTableView = (RankingTableView)findViewById(R.id.rankingTableView1);

		View llLevelResultSuccess = findViewById(R.id.llLevelResultSuccess);
		TextView tvGameOver = (TextView)findViewById(R.id.tvGameOver);
		tvGameOver.setTypeface(FontManager.uiFont);
		// 1 - level passed, 2 - level failed
		switch(Game.gameCompleteResult){
		case Game.COMPLETE_RESULT_SUCCESS:
			tvGameOver.setVisibility(View.GONE);
			llLevelResultSuccess.setVisibility(View.VISIBLE);
			// Progress grows only when this level's successor is not yet unlocked. Progress 2 on
			// level 2 (next 3) becomes 3, but progress 5 on level 2 stays 5, so replaying earlier
			// levels never lowers or advances it.
			if (gameProgress<Globals.getNextLevelIndex()){
				gameProgress++;
				StorageManager.saveGameProgress(gameProgress);				
			}
			break;
		case Game.COMPLETE_RESULT_FAILED:
			tvGameOver.setVisibility(View.VISIBLE);
			llLevelResultSuccess.setVisibility(View.GONE);
			break;
		}

		if (Game.gameCompleteResult == Game.COMPLETE_RESULT_SUCCESS){

			long time = Game.timerValue;



			switch(GameSettings.getScoreMode()){
			case 1:
				time = Game.timerValue;
				break;
			}
			// Integer division by 10 drops the last digit before the floating division: 45678
			// becomes 4567, then 45.67, which the 0.0 pattern shows as 45.7.
			double timerValue = time/10L/100.0; 
			String timeText;
			if (time>=0){
				DecimalFormat formatter = new DecimalFormat("0.0");
				timeText = formatter.format(timerValue);
			}
			else{
				timeText = "\u221E";
			}
			tvTimeValue.setText(timeText);

			final RelativeLayout rlName = (RelativeLayout) findViewById(R.id.rlName);
			rlName.requestFocus();

			// With no stored name, the rank entry uses a fixed placeholder while the field shows a
			// prompt string resource, so the prompt text is not what save receives.
			String savedName = StorageManager.getUsername();

			if (savedName.length()>0){
				etName.setText(savedName);
			}
			else {
				savedName = "NumbersFisher";
				etName.setText(R.string.type_your_name);
			}
			// save returns the place the time took in the ranking table. A value above 0 means it
			// placed, and 1 to 3 choose the cup image.
			int rank = rankTableView.save((float)timerValue, savedName);
			Logger.log("level complete:","save to rank table"+timerValue+" "+savedName);
			if (rank>0){
				rankTableView.refresh();
				rankTableView.highlight(rank);
				switch(rank){
				case 1:{
					ivRank.setImageResource(R.drawable.rank1);
					break;
				}
				case 2:{
					ivRank.setImageResource(R.drawable.rank2);
					break;
				}
				case 3:{
					ivRank.setImageResource(R.drawable.rank3);
					break;
				}
				}
				ivRank.setVisibility(View.VISIBLE);
				tvRankingTips.setVisibility(View.GONE);
			}
			else{
				//Not in top3
				ivRank.setVisibility(View.GONE);
				tvRankingTips.setVisibility(View.VISIBLE);			
				tvNameHint.setVisibility(View.GONE);
				rlName.setVisibility(View.GONE);			
			}

			final LevelCompleteActivity activity = this;
			// Forces the soft keyboard to stay visible whenever the name field gains focus.
			etName.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus){
						activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);					 
					}
				}			 
			});

			etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// && binds tighter than ||, so the Enter key-down test is one alternative on
					// its own. event is null for IME actions, hence the null check before it is
					// read.
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| actionId == EditorInfo.IME_ACTION_DONE
							|| event != null
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						// Focus moves to the enclosing layout first, taking it off the field, and
						// then the keyboard is hidden.
						rlName.requestFocus();
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),0);
						String name = etName.getText().toString();
						// A blank or whitespace-only name is replaced by a default before it is
						// stored and written to the table.
						if (name.trim().length()==0){
							name = "Numbers Fisher";
						}
						StorageManager.saveUsername(name);
						// rank is captured by this listener and never reassigned, so the entry is
						// updated at the place save returned.
						if (rank>0){
							rankTableView.update(rank,name);
							Logger.log("level complete:","update rank table"+rank+" "+name);

						}

						// This exact name stores progress 20, above every level index, so the
						// progress check at the end no longer hides Next.
						if (name.equals("cheat:IWantItAll")){
							StorageManager.saveGameProgress(20);
						}
						return true;

					} else {
						return false;
					}
				}
			});

			// Only a player with no stored name is taken straight into the field.
			if (StorageManager.getUsername().length()==0){
				etName.requestFocus();
			}

			if (ivRank.getVisibility() == View.VISIBLE){
				Animation cupAnimation = AnimationUtils.loadAnimation(NumbersFisherApp.getAppContext(), R.anim.cup);
				ivRank.startAnimation(cupAnimation);
			}

			// When the name row is hidden, the time and star rows stretch to fill the freed
			// height.
			if (rlName.getVisibility() != View.VISIBLE){
				RelativeLayout rlTime = (RelativeLayout)findViewById(R.id.rlTime);
				ViewGroup.LayoutParams params = rlTime.getLayoutParams();
				params.height = ViewGroup.LayoutParams.FILL_PARENT;
				rlTime.setLayoutParams(params);

				LinearLayout llStars = (LinearLayout)findViewById(R.id.llStars);
				params = llStars.getLayoutParams();
				params.height = ViewGroup.LayoutParams.FILL_PARENT;
				llStars.setLayoutParams(params);				
			}

			ImageView ivStar1 = (ImageView)findViewById(R.id.ivStar1);ImageView ivStar2 = (ImageView)findViewById(R.id.ivStar2);ImageView ivStar3 = (ImageView)findViewById(R.id.ivStar3);
			ivStar1.setVisibility(View.GONE);ivStar2.setVisibility(View.GONE);ivStar3.setVisibility(View.GONE);
			// The same float time shown above is compared with the current level's thresholds for
			// the chosen mode and difficulty.
			int stars = Globals.getCurrentLevelLimits().getStars(GameSettings.getNumbersMode(), GameSettings.getGameDifficulty(), (float)timerValue);
			
			Animation animation = AnimationUtils.loadAnimation(NumbersFisherApp.getAppContext(), R.anim.star);
			// Stars fill from ivStar3 upward: 1 star shows ivStar3, 2 adds ivStar2, and 3 adds
			// ivStar1, each using the one shared Animation.
			if (stars>2){
				ivStar1.setVisibility(View.VISIBLE);
				ivStar1.startAnimation(animation);
			}
			if (stars>1){
				ivStar2.setVisibility(View.VISIBLE);
				ivStar2.startAnimation(animation);
			}
			if (stars>0){
				ivStar3.setVisibility(View.VISIBLE);
				ivStar3.startAnimation(animation);
			}

		}

		ImageView ivReplay = (ImageView)findViewById(R.id.ivReplay);
		ImageView ivLevelSelect = (ImageView)findViewById(R.id.ivLevelSelect);
		ImageView ivNextLevel = (ImageView)findViewById(R.id.ivNextLevel);

		ivReplay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// replay the level
				returnResult(AndEngineGameActivity.RESTART);


			}
		});

		ivLevelSelect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// back to level selection
				returnResult(AndEngineGameActivity.LEVEL_SELECT);
			}			
		});

		ivNextLevel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// go to the next level
				returnResult(AndEngineGameActivity.NEXT_LEVEL);
			}
		});

		// Uses the local progress, which was already incremented on success. Finishing level 2
		// with progress 2 raises it to 3, so Next stays; a failure at the same point hides it.
		if (Globals.isLastLevel() || gameProgress<Globals.getNextLevelIndex()){
			ivNextLevel.setVisibility(View.GONE);
		}
	}




	/**
	 * @param code action code passed back to the calling activity
	 */
	private void returnResult(int code) {
		// The caller reads the code from the "action" extra, and finishing right after returns
		// control to it.
		Intent mIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("action", code);
		mIntent.putExtras(bundle);
		this.setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public void onBackPressed(){
		// Back is treated like the level-select button.
		returnResult(AndEngineGameActivity.LEVEL_SELECT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
