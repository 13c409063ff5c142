/*
 * Inflates the level-failed layout into itself and exposes its restart and level-select images so
 * the owner can attach handlers. show makes the menu visible, moves StartActivity's single shared
 * ad view into this menu's ad container, and plays the entry animation.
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

public class LevelFailedMenu extends RelativeLayout {
    /**
     * Container from the inflated layout that receives the shared ad view in show.
     */
    private RelativeLayout rlAdsContainer;
	public ImageView ivRestart;
	public ImageView ivLevelSelect;

	public LevelFailedMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
        	      (Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.level_failed, this);
		
		TextView tvLevelFailed = (TextView) findViewById(R.id.tvLevelFailed);
		tvLevelFailed.setTypeface(FontManager.uiFont);
		
		rlAdsContainer = (RelativeLayout)findViewById(R.id.rlAds);
		
		ivRestart = (ImageView)findViewById(R.id.ivReplay);
		ivLevelSelect = (ImageView)findViewById(R.id.ivLevelSelect);
	}
	
	public void show(){
		this.setVisibility(View.VISIBLE);		
		
		// move the shared ads view into this menu
		if (StartActivity.adsView.getParent()!=null){
			((RelativeLayout)StartActivity.adsView.getParent()).removeView(StartActivity.adsView);
		}
		// A view can have only one parent, so the ad view is first removed from its current
		// RelativeLayout parent; adding it while still attached would throw.
		rlAdsContainer.addView(StartActivity.adsView);
				
		View menu = findViewById(R.id.llFailedContainer);
		Animation cupAnimation = AnimationUtils.loadAnimation(NumbersFisherApp.getAppContext(), R.anim.level_failed);
		menu.startAnimation(cupAnimation);
	}
    

}
