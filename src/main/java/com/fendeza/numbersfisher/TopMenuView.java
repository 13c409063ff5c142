/*
 * A compound header view inflates top_menu_view into itself and keeps references to the
 * current-number and timer labels, the pause button and three star images. The two labels take
 * FontManager's fonts when the view is built, so FontManager.init must have run before then for
 * them to apply. updateValues refreshes the labels, optionally recolors the timer, and dims the
 * stars that are not earned.
 */
package com.fendeza.numbersfisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeza.numbersfisher.FontManager.FontManager;

public class TopMenuView extends RelativeLayout {

	private TextView tvScore;
	private TextView tvCurrentNumber;
	private TextView tvTimer;
	public ImageButton bPause;
	private int cachedStarsQuantity = -1;
	private ImageView ivStar1;
	private ImageView ivStar2;
	private ImageView ivStar3;
	
	public TopMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.top_menu_view, this);
	    
	    this.tvCurrentNumber = (TextView)this.findViewById(R.id.tvCurrentNumber);
	    this.tvTimer = (TextView)this.findViewById(R.id.tvTimer);
	    this.bPause = (ImageButton)this.findViewById(R.id.bPause);
	    this.ivStar1 = (ImageView)this.findViewById(R.id.ivStar1);
	    this.ivStar2 = (ImageView)this.findViewById(R.id.ivStar2);
	    this.ivStar3 = (ImageView)this.findViewById(R.id.ivStar3);
	    this.tvCurrentNumber.setTypeface(FontManager.nextNumberFont);
	    this.tvTimer.setTypeface(FontManager.timerFont);
	}
	
	/**
	 * stars is the count of lit stars: all three are reset to full alpha, then unearned ones drop
	 * to alpha 64, and a value outside 0..2 leaves all three lit; a null color keeps the timer's
	 * current color.
	 */
	public void updateValues(String scoreTXT, String currentNumberTXT, String timerTXT, Integer color, int stars) {
	    this.tvCurrentNumber.setText(currentNumberTXT);
	    this.tvTimer.setText(timerTXT);
	    if (color != null) {
	    	this.tvTimer.setTextColor(color);
	    }
	    ivStar1.setAlpha(255);
	    ivStar2.setAlpha(255);
	    ivStar3.setAlpha(255);
	    switch (stars) {
	    case 0:
	    	ivStar1.setAlpha(64);
	    	ivStar2.setAlpha(64);
	    	ivStar3.setAlpha(64);
	    	break;
	    case 1:
	    	ivStar2.setAlpha(64);
	    	ivStar3.setAlpha(64);
	    	break;
	    case 2:
	    	ivStar3.setAlpha(64);
	    	break;
	    }
	}
	
	/**
	 * INVISIBLE keeps the button's layout space, so the other views do not shift when it hides.
	 */
	public void hidePauseButton() {
		this.bPause.setVisibility(View.INVISIBLE);
	}
	public void showPauseButton() {
		this.bPause.setVisibility(View.VISIBLE);
	}
}
