/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** The view the engine's scene would be drawn in. It stays plain and hands touches to the engine. */
public class RenderSurfaceView extends View {

	private Engine mEngine;

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
		pEngine.setSurfaceView(this);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		return mEngine != null ? mEngine.onTouch(pEvent) : super.onTouchEvent(pEvent);
	}
}
