/*
 * Stand-in for the AdWhirl ad view, which no registry serves: it shows no ad and makes no network
 * call.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

/** The view group an ad would be shown in, for the given AdWhirl key. */
public class AdWhirlLayout extends RelativeLayout {

	private final String mKey;

	public AdWhirlLayout(final Activity pActivity, final String pKey) {
		super(pActivity);
		mKey = pKey;
	}
}
