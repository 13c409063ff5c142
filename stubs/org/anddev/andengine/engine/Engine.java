/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Runs the game's update loop on the main looper while started: each tick runs what
 * runOnUpdateThread queued, then updates the scene by the seconds elapsed. It draws nothing.
 */
public class Engine {

	private static final long TICK_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile Scene mScene;
	private View mSurfaceView;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastTick) / 1000f);
			mLastTick = now;
			if (mRunning) {
				// a stop and start during the update may have posted a tick already
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, TICK_MILLIS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public boolean isRunning() {
		return mRunning;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		final Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	/** Set by the render view that shows this engine. */
	public void setSurfaceView(final View pSurfaceView) {
		mSurfaceView = pSurfaceView;
	}

	/** The render view's width in pixels, or the camera's before the view is laid out. */
	public int getSurfaceWidth() {
		final ZoomCamera camera = mEngineOptions.getCamera();
		return mSurfaceView != null && mSurfaceView.getWidth() > 0 ? mSurfaceView.getWidth() : (int) camera.getWidth();
	}

	public int getSurfaceHeight() {
		final ZoomCamera camera = mEngineOptions.getCamera();
		return mSurfaceView != null && mSurfaceView.getHeight() > 0 ? mSurfaceView.getHeight() : (int) camera.getHeight();
	}

	/**
	 * Turns a touch in the render view's pixels into one in scene coordinates, and hands it to the
	 * scene at once or in the next update, as the touch options say.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		final ZoomCamera camera = mEngineOptions.getCamera();
		final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getActionMasked(),
				camera.getX() + pMotionEvent.getX() * camera.getWidth() / getSurfaceWidth(),
				camera.getY() + pMotionEvent.getY() * camera.getHeight() / getSurfaceHeight());
		final Runnable dispatch = new Runnable() {
			@Override
			public void run() {
				final Scene scene = mScene;
				if (scene != null) {
					scene.onSceneTouchEvent(touchEvent);
				}
			}
		};
		if (mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			runOnUpdateThread(dispatch);
		} else {
			dispatch.run();
		}
		return true;
	}
}
