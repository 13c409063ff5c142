/*
 * Builds the practice result panel as a RelativeLayout that inflates practice_finished into
 * itself, so the constructor taking an AttributeSet lets it be placed from XML. The constructor
 * looks up its text views and applies the UI and timer fonts, and it keeps the ad container and
 * the two image buttons. ivRestart and ivLevelSelect are public, so code holding the menu can
 * reach them directly. setTime writes the completion time with one decimal place. show makes the
 * panel visible, moves the shared StartActivity.adsView into this panel's ad slot, and plays the
 * level_failed animation on the menu container.
 */
package com.fendeza.numbersfisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeza.numbersfisher.FontManager.FontManager;

import java.text.DecimalFormat;

public class PracticeFinishedMenu extends RelativeLayout {
	private TextView tvCompletionTime;

	public ImageView ivRestart;
	public ImageView ivLevelSelect;
	private RelativeLayout rlAdsContainer;

	public void setTime(float time){
		// For example, a time of 7.25f is shown as "7.2" or "7.3" according to DecimalFormat's
		// half-even rounding.
		tvCompletionTime.setText(new DecimalFormat("0.0").format(time));		
	}

	public PracticeFinishedMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.practice_finished, this);

		TextView tvLevelComplete = (TextView) findViewById(R.id.tvLevelComplete);
		tvLevelComplete.setTypeface(FontManager.uiFont);
		
		TextView tvCompletionTimeLabel = (TextView) findViewById(R.id.tvCompletionTimeLabel);
		tvCompletionTimeLabel.setTypeface(FontManager.uiFont);
		
		tvCompletionTime = (TextView) findViewById(R.id.tvCompletionTime);
		tvCompletionTime.setTypeface(FontManager.timerFont);
		
		rlAdsContainer = (RelativeLayout) findViewById(R.id.rlAds);
		
		ivRestart = (ImageView) findViewById(R.id.ivReplay);
		ivLevelSelect = (ImageView) findViewById(R.id.ivLevelSelect);

	}
	
	public void show(){
		setVisibility(View.VISIBLE);
		
		// adsView is one static view shared across screens, so it must be taken off its current
		// parent before it can be added here.
		if(StartActivity.adsView.getParent()!=null)
			((RelativeLayout)StartActivity.adsView.getParent()).removeView(StartActivity.adsView);
		
		rlAdsContainer.addView(StartActivity.adsView); 
		
		View menu = this.findViewById(R.id.llFailedContainer);
		// Loaded with the application context, and it runs each time show is called.
		Animation cupAnimation = AnimationUtils.loadAnimation(NumbersFisherApp.getAppContext(), R.anim.level_failed);
		menu.startAnimation(cupAnimation);		
	}

}
