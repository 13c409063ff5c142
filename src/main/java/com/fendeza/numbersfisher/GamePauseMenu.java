/*
 * Pause panel laid over the game. It inflates its own layout, exposes the resume, restart and
 * level-select icons for the activity to wire, and borrows the single ad view held by
 * StartActivity while it is shown.
 */
package com.fendeza.numbersfisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeza.numbersfisher.FontManager.FontManager;

public class GamePauseMenu extends RelativeLayout {

    public ImageView ivResume;
    public ImageView ivRestart;
    public ImageView ivLevelSelect;

    private TextView tvGamePaused;
    private RelativeLayout rlAdsContainer;

    public GamePauseMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.game_pause_dialog, this);

        ivResume = (ImageView) findViewById(R.id.ivResume);
        // The restart action is attached to the replay view in the layout.
        ivRestart = (ImageView) findViewById(R.id.ivReplay);
        ivLevelSelect = (ImageView) findViewById(R.id.ivLevelSelect);
        tvGamePaused = (TextView) findViewById(R.id.tvGamePaused);
        tvGamePaused.setTypeface(FontManager.uiFont);

        rlAdsContainer = (RelativeLayout) findViewById(R.id.rlAds);
    }

    public void showAds() {
        // the ad view can only have one parent, so detach it first
        if (StartActivity.adsView.getParent() != null) {
            ((RelativeLayout) StartActivity.adsView.getParent()).removeView(StartActivity.adsView);
        }
        // The detach step above casts the old parent to RelativeLayout, so the ad view must only
        // ever sit in such containers. Once it is detached, the view is added to this panel.
        rlAdsContainer.addView(StartActivity.adsView);
    }

    /**
     * Removes the ad view from this container so another panel, such as the intro dialog, can
     * attach it.
     */
    public void hideAds() {
        rlAdsContainer.removeView(StartActivity.adsView);
    }

}
