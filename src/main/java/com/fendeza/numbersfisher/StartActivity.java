/*
 * Sets up the game's start screen with an ad container, play, share and sound controls, and a
 * capture of the screen size. The play buttons store a score mode in GameSettings before opening
 * LevelSelectActivity; RankingTableView uses the same setting as part of its record key. The ad
 * view lives in a static field shared with the lifecycle methods: onCreate creates and attaches
 * it, onResume and onPause pass it to NumbersFisherApp to show or hide it, and onDestroy releases
 * it. The sound icons toggle through setSoundState, which keeps one icon visible and switches
 * SoundManager.
 */
package com.fendeza.numbersfisher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;
import com.fendeza.numbersfisher.Sound.SoundManager;

public class StartActivity extends Activity {
	
	private ImageView ivSoundOn;
	private ImageView ivSoundOff;
	private RelativeLayout rlAdsContainer;
	public static View adsView;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.start);
        
        // The ad container must be found before the AdWhirl layout is added to it, and onResume
        // and onPause use it later.
        this.rlAdsContainer = (RelativeLayout)this.findViewById(R.id.rlAds);
        
        AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this, "YOUR_ADWHIRL_KEY");
        RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // alignWithParent lets the ad align to the container itself when a rule's anchor view is
        // missing.
        adWhirlLayoutParams.alignWithParent = true;
        this.rlAdsContainer.addView(adWhirlLayout, adWhirlLayoutParams);
        
        // Held in a static field so onResume and onPause show and hide this same view. Each
        // onCreate replaces it, and onDestroy lets go of it.
        StartActivity.adsView = adWhirlLayout;
               
        this.ivSoundOn = (ImageView)this.findViewById(R.id.ivSoundOn);
        this.ivSoundOff = (ImageView)this.findViewById(R.id.ivSoundOff);
        Button bPlayAction = (Button)this.findViewById(R.id.bPlayAction);
        Button bPlayCompetition = (Button)this.findViewById(R.id.bPlayCompetition);
        Button bShare = (Button)this.findViewById(R.id.bShare);

        bPlayAction.setTypeface(FontManager.uiFont);
        bPlayCompetition.setTypeface(FontManager.uiFont);
        bShare.setTypeface(FontManager.uiFont);
        
        // The competition button is hidden, which leaves Play Action, with score mode 4, as the
        // visible way into level selection from this screen.
        bPlayCompetition.setVisibility(View.GONE);
        
        // Attach listeners to UI buttons
        final Activity activity = this;
        
        bPlayAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The score mode is set before level select starts, so the screens that follow
				// read it from GameSettings.
				GameSettings.setScoreMode(4);
				
				Intent levelSelect = new Intent(activity, LevelSelectActivity.class);
				startActivity(levelSelect);
			}
		});
        
        bPlayCompetition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				GameSettings.setScoreMode(1);
				
				Intent levelSelect = new Intent(activity, LevelSelectActivity.class);
				startActivity(levelSelect);
			}
		});
        
        bShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Resources res = getResources();
				
				String playLink = "https://play.google.com/store/apps/details?id=com.fendeza.numbersfisher";
				
				// The stored text holds literal backslash-n sequences and a $link token; both are
				// replaced so the shared message has real line breaks and the store link.
				String msg = res.getString(R.string.share_message).replace("\\n", "\n").replace("$link", playLink);
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    shareIntent.setType("text/plain");
			    shareIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_subject));
			    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
			    // createChooser shows an app picker with a title from resources instead of sending
			    // to a default app.
			    startActivity(Intent.createChooser(shareIntent, res.getString(R.string.share_title)));
			}
		});
        
        this.ivSoundOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the on-icon mutes and tapping the off-icon enables; setSoundState then
				// swaps which icon is shown.
				setSoundState(false);				
			}
		});
        
        this.ivSoundOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				setSoundState(true);				
			}
		});
        
        AppRater.app_launched(this);
        
        // Restores the stored sound state at startup; because setSoundState also calls
        // SoundManager, this reapplies mute or enable as well as setting the icons.
        this.setSoundState(StorageManager.getSoundState());
    }
    
    protected void onStart() {
        
    	super.onStart();
    };
    
    protected void onResume() {
    	
    	super.onResume();
    	    	
    	// Shows the same ad view that onCreate attached, and it is paired with hideAds in onPause.
    	NumbersFisherApp.showAds(this.rlAdsContainer, StartActivity.adsView);
    }
    
    public void onWindowFocusChanged(boolean hasFocus) {
		
    	// View sizes are zero before the first layout pass, so they are read once the window has
    	// focus rather than in onCreate; each time focus returns, the current size overwrites
    	// Globals.
    	if (hasFocus) {
			
			View screen = this.findViewById(R.id.rlGlobal);
			
			Globals.screenWidth = screen.getWidth();
			Globals.screenHeight = screen.getHeight();
		}
	}
    
    protected void onPause() {
    	super.onPause();        
        
        NumbersFisherApp.hideAds(this.rlAdsContainer, StartActivity.adsView);
    }
    
    protected void onStop() {
        super.onStop();
    }
    
    protected void onDestroy() {
        super.onDestroy();    
        // A newer start screen may already hold its own ad view.
        if (StartActivity.adsView != null && StartActivity.adsView.getContext() == this) {
            StartActivity.adsView = null;
        }
    }
    
    private void setSoundState(boolean isOn) {
    	
    	// One of the two icons is visible at a time, so the visible one shows the current state
    	// and tapping it gives the opposite action.
    	if (isOn) {
			
			this.ivSoundOn.setVisibility(View.VISIBLE);
			this.ivSoundOff.setVisibility(View.GONE);
			
			SoundManager.enable();
		} else {
			
			this.ivSoundOff.setVisibility(View.VISIBLE);
			this.ivSoundOn.setVisibility(View.GONE);
			
			SoundManager.mute();
		}
    }
}
