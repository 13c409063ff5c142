/*
 * Sets up shared services at application start: it keeps the application context in a static
 * field, then initialises fonts, sound, globals and settings before any screen runs. showAds and
 * hideAds move one shared ad view between containers, and a view is taken off its previous parent
 * before it is added, because Android allows only one parent per view.
 */
package com.fendeza.numbersfisher;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Sound.SoundManager;

public class NumbersFisherApp  extends Application {
	
	private static Context context;

	public void onCreate() {
		NumbersFisherApp.context = getApplicationContext();
		
		FontManager.init();
		SoundManager.init();
		Globals.init();
		GameSettings.init();
	}

	public static Context getAppContext() {
		return NumbersFisherApp.context;
	}
	
	public static void showAds(RelativeLayout rlAdsContainer, View adsView){
		// The cast assumes the previous parent is a RelativeLayout.
		if(adsView.getParent()!=null){
			((RelativeLayout)adsView.getParent()).removeView(adsView);
		}
		
		rlAdsContainer.addView(adsView); 
	}
	
	public static void hideAds(RelativeLayout rlAdsContainer, View adsView){
		rlAdsContainer.removeView(adsView);
	}
}
