/*
 * Runs one round of a tap-in-order number game: tiles carrying the numbers 1..maxNumber are spread
 * over level blocks, and the player must tap them in ascending order. prepareLoadingScene builds
 * the scene on a background loader through prepareScene, reports progress and posts READY_TO_START
 * to the activity handler. start then runs a 100 ms timer whose meaning depends on scoreMode.
 * onClick checks each tap against currentNumber, scores it, removes the tile and reveals the next
 * hidden tile of its block. Reaching maxNumber calls win, and timer expiry calls gameOver; static
 * fields such as currentScore, timerValue, bonus and gameCompleteResult carry the outcome to the
 * activity.
 */
package com.fendeza.numbersfisher.Game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Message;

import com.fendeza.numbersfisher.AndEngineGameActivity;
import com.fendeza.numbersfisher.AsyncTaskLoader;
import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Globals;
import com.fendeza.numbersfisher.Graphics.Graphics;
import com.fendeza.numbersfisher.IAsyncCallback;
import com.fendeza.numbersfisher.Level.Level;
import com.fendeza.numbersfisher.Level.LevelBlock;
import com.fendeza.numbersfisher.NumbersFisherApp;
import com.fendeza.numbersfisher.R;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Sound.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Game {

	/**
	 * Values of gameCompleteResult: NONE while a round runs, SUCCESS set by win, FAILED set by
	 * gameOver.
	 */
	public static final int COMPLETE_RESULT_SUCCESS = 1;
	public static final int COMPLETE_RESULT_FAILED = 2;
	public static final int COMPLETE_RESULT_NONE = 3;

	/**
	 * Scale from level design units to scene pixels, set in prepareScene; a level 480 wide in a
	 * 960-pixel scene gives gsx 2.0. gsy also sizes messages and score digits.
	 */
	public static double gsx = 1.0f;
	public static double gsy = 1.0f;
	public static int gameCompleteResult = COMPLETE_RESULT_NONE;
	/**
	 * Countdown length in ms for scoreMode 3; each correct tap resets startTime, so the countdown
	 * restarts from this value.
	 */
	public static int rushModeTimeLimit = 4000;
	public static int currentScore = 0;
	public Scene scene;
	public int maxNumber;
	/**
	 * The number the next correct tap must carry, starting at 1; nextNumber becomes -1 once
	 * nothing follows it.
	 */
	public int currentNumber;
	public int nextNumber;
	public int prevNumber;
	/**
	 * Texts of the tiles numbered 1 and maxNumber, captured while tiles are built.
	 */
	public String startToken;
	public String endToken;
	public Timer timer;
	public boolean practiceEnabled = false;
	/**
	 * Milliseconds allowed in scoreMode 4; practice games are not stopped by it.
	 */
	public int levelTimeLimit;
	/**
	 * Written by the timer thread: elapsed ms in modes 1 and 4, remaining ms in mode 3, and -1 in
	 * mode 2.
	 */
	public static long timerValue;
	public Boolean paused = false;
	public Boolean started = false;
	public Boolean texturesGenerated = false;
	public Boolean ready = false;
	/**
	 * Kept in ascending number order after prepareScene sorts it; correctly tapped tiles are
	 * removed.
	 */
	public ArrayList<GameTile> tiles = new ArrayList<GameTile>();
	public Bitmap defaultBg;
	/**
	 * Reference time for the clock; resume shifts it past the pause, miss penalties move it back
	 * 1000 ms, and mode 3 resets it on each hit.
	 */
	public long startTime;
	public boolean finished;
	public static int bonus;
	/**
	 * Set to -1 after a miss, so the next hit's interval is huge and the streak multiplier
	 * restarts at 1.
	 */
	private long lastSuccessfullClick;
	/**
	 * Consecutive misses since the last hit, with the time of the latest one; both feed the
	 * rapid-miss penalty.
	 */
	private int missed;
	private long lastMiss;
	/**
	 * Streak length of quick hits; it picks the feedback message and, in modes 2 and 3, multiplies
	 * the speed points.
	 */
	private int bonusMultiplier;
	private GameMessages gameMessages;
	private long pausedTime;
	private PopupMessages popups;

	/**
	 * Settings are read once, when the Game is constructed, so changes take effect only for a new
	 * Game.
	 */
	private int scoreMode = GameSettings.getScoreMode();
	private int numbersMode = GameSettings.getNumbersMode();
	private int gameDifficulty = GameSettings.getGameDifficulty();
	
	public Game(boolean isPractice) {
		super();

		practiceEnabled = isPractice;
	}

	/**
	 * Needs prepareScene to have filled tiles; the clock counts from here.
	 */
	public void start() {		
		int len = tiles.size();
		for(int i = 0; i < len; i++ ) {
			tiles.get(i).attachModifier();
		}
		
		startTime = new Date().getTime();
		started = true;
		finished = false;
		runTimer();
	}

	/**
	 * Requires start to have run, since it cancels the existing timer, and it also halts the
	 * engine's updates.
	 */
	public void pause() {
		timer.cancel();
		pausedTime = new Date().getTime();
		started = false;
		Globals.mAndEngine.stop();
	}

	public void resume() {
		// Moves startTime forward so the paused span is not counted: started at 1000 and paused at
		// 5000 (4000 elapsed), resuming at 9000 gives startTime 5000, still 4000 elapsed.
		startTime = new Date().getTime() - (pausedTime - startTime);
		runTimer();
		started = true;
		Globals.mAndEngine.start();
	}

	public void stop() {
		started = false;
		finished = true;
		if (timer != null) {
			timer.cancel();
		}
		destroy();
	}

	/**
	 * Returns at once with the empty Scene made here; the background work builds the real scene,
	 * installs it in the engine and then posts READY_TO_START.
	 */
	public Scene prepareLoadingScene(final float sceneWidth, final float sceneHeight) {
		// Resets the round flags and releases Graphics resources before the new round is built.
		destroy();
		currentScore = 0;
		scene = new Scene();
		IAsyncCallback callback = new IAsyncCallback() {
			
			@Override
			public void workToDo() {
				scene = prepareScene(sceneWidth, sceneHeight);
				
				// Clears the engine's current scene before replacing it with the newly built one.
				Scene mScene = Globals.getAndEngine().getScene();
				mScene.detachChildren();
				Globals.getAndEngine().setScene(scene);

			}
			
			@Override
			public void onComplete() {
				AndEngineGameActivity.mHandler.sendEmptyMessage(AndEngineGameActivity.READY_TO_START);
				
			}
		};
		
		new AsyncTaskLoader().execute(callback);
		
		return scene;
	}

	/**
	 * Posts SET_PROGRESS with the percentage under "progress"; prepareScene sends 10, then up to
	 * about 85 while building tiles, then 100.
	 */
	private void reportProgress(int progress) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putInt("progress", progress);
		msg.setData(b);
		msg.what = AndEngineGameActivity.SET_PROGRESS;
		AndEngineGameActivity.mHandler.sendMessage(msg);
	}
	
	public Scene prepareScene(float sceneWidth, float sceneHeight) {
		Globals.LevelLimits level = Globals.getCurrentLevelLimits(); 
		
		// The level limit is in seconds and is kept here in milliseconds.
		levelTimeLimit = level.getTimeLimit(numbersMode, gameDifficulty) * 1000;

		tiles = new ArrayList<GameTile>();
		Level.load(level.name, sceneWidth, sceneHeight);

    	gsx = sceneWidth * 1.0 / Level.data.width;
    	gsy = sceneHeight * 1.0 / Level.data.height;

		Scene scene = this.scene;
		this.scene = new Scene();

		// Uses the level's background when one loaded, else defaultBg with the default path;
		// defaultBg must then be set, because its size is read.
		String bgSrc = "backgrounds/default.jpg";
		Bitmap bg;
		if (Level.bg == null) {
			bg = defaultBg;
		} else {
			bg = Level.bg;
			bgSrc = Level.data.background;
		}
		Sprite bgSprite = new Sprite(0, 0, sceneWidth, sceneHeight, Graphics.loadTexture(bgSrc, bg.getWidth(), bg.getHeight())); 
		this.scene.setBackground(new SpriteBackground(bgSprite));
		
		reportProgress(10);

		popups = new PopupMessages();

		// Difficulty 1 places one number per block and difficulty 2 two per block, capped at 99;
		// for example 30 blocks give 60, and 60 blocks give 99.
		switch (gameDifficulty) {
			case 1:
				maxNumber = Level.data.blocks.size();
				break;
			case 2:
				maxNumber = Level.data.blocks.size() * 2;
				if (maxNumber > 99) maxNumber = 99;
				break;					
		}

		// Pool of 1..maxNumber drawn without replacement, so each number lands on exactly one
		// tile.
		ArrayList<Integer> numbers = new ArrayList<Integer>();

		for (int i = 1; i <= maxNumber; i++) {
			numbers.add(i);
		}

		Random rand = new Random();
		LevelBlock block;

		int rndx;
		int a = 0;
		int blockIndex = 0;
		int len = maxNumber;
		// blockIndex wraps to 0 after the last block; with 30 blocks at difficulty 2, tiles 30..59
		// reuse blocks 0..29.
		for( a = 0, blockIndex = 0 ; a < len ; a++, blockIndex++ ) {
			if (blockIndex == Level.data.blocks.size()) {
				blockIndex = 0;
			}

			block = Level.data.blocks.get(blockIndex);
			// The index is drawn from all remaining entries. The guard keeps nextInt from getting
			// a bound of 0, on which it throws.
			int blen = numbers.size();
			if (blen > 0) {
				rndx = rand.nextInt(blen);
			} else {
				rndx = 0;
			}
			int ncurrent = numbers.get(rndx);
			numbers.remove(rndx);
			
			int textColor;
			// Rounding a uniform float gives 0 or 1, so the text is either black or white.
			if (block.textColor.equals("random-bw")) {
				float rnum = rand.nextFloat();
				int c = (int) (Math.round(rnum) * 255);
				textColor = Color.rgb(c, c, c);
			} else if (block.textColor.equals("random")) {
				textColor = Graphics.getRandomColor();
			} else {
				// Any other value must be a color string Color.parseColor accepts, or it throws
				// IllegalArgumentException.
				textColor = Color.parseColor(block.textColor);
			}

			GameTile tile = new GameTile ( 
				ncurrent, 
				a,
				block.tile,
		    	block.x,
		    	block.y,
		    	block.scale,
		    	block.rotate,
		    	block.alpha,
		    	textColor,
		    	block.entityModifier
		    );

			// endToken is the text of the highest number.
			if (ncurrent == 1) {
				startToken = tile.tileText;
			} else if (ncurrent == maxNumber) {
				endToken = tile.tileText;
			}
			
			// Reverses the numbers so the descending comparator yields ascending numbers; with
			// maxNumber 10, number 3 gets sortOrder 8.
			tile.sortOrder = maxNumber - ncurrent + 1;
			tile.blockIndex = blockIndex;		
			tiles.add(tile);
			
			reportProgress((int) (10.0 + 1.0 * a / len * 75));
		}

		Collections.sort(tiles, new GameTileComparator());

		// In each block only the first tile in sorted order, its lowest number, stays visible; for
		// a block holding 7 and 22, tile 22 is hidden until 7 is tapped.
		a = 0;
		len = Level.data.blocks.size();
		for( a = 0; a < len; a++ ) {
			Boolean firstOccurence = false;
			int clen = tiles.size();
			for( int i = 0 ; i < clen ; i++) {
				if (tiles.get(i).blockIndex == a && firstOccurence == false) {
					firstOccurence = true;
				}else if(tiles.get(i).blockIndex == a){
					tiles.get(i).hidden = true;
				}
			}
		}

		a = 0;
		len = tiles.size();
		// Every tile sprite is attached, hidden ones included.
		for( a = 0; a < len; a++ ) { 
			Sprite sprite = tiles.get(a).getSprite();
			this.scene.attachChild(sprite);
		}
		
		gameMessages = new GameMessages((int) (30 * gsy));
		gameMessages.initSprites();

		// Applies the z-indexes so sprites draw in their intended order.
		this.scene.sortChildren();

		reportProgress(100);

		// Resets the round state, since the Game object may be reused for another round.
		currentNumber = 1;
		timerValue = 0;
		gameCompleteResult = COMPLETE_RESULT_NONE;
		
    	return this.scene;
	}

	/**
	 * Each call creates a fresh Timer. The task checks for null because win and gameOver clear the
	 * field, and a run already under way can still finish after cancel.
	 */
	private void runTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() {			
			@Override
			public void run() {
				if (timer != null) {
					switch (scoreMode) {
					case 2:
						timerValue = -1;
						break;
					case 1:
						timerValue = new Date().getTime() - startTime;
						break;
					case 3:
						// Countdown: 1500 ms after startTime leaves 4000 - 1500 = 2500 ms.
						timerValue = rushModeTimeLimit - (new Date().getTime() - startTime);
						if (timerValue <= 0) { 
							gameOver();
						}
						break;
					case 4:
						timerValue = new Date().getTime() - startTime;
						// Clamps the shown value to the limit and ends the round; practice games
						// keep counting.
						if (timerValue >= levelTimeLimit && practiceEnabled == false) {
							timerValue = levelTimeLimit;
							gameOver();
						}
						break;
					}
					AndEngineGameActivity.mHandler.sendEmptyMessage(AndEngineGameActivity.UPDATE_TOP);
				}				
			}
		};
		// Ticks every 100 ms, first after 100 ms, and runs off the UI thread; the result goes out
		// as handler message UPDATE_TOP.
		timer.scheduleAtFixedRate(task, 100, 100);			
	}
	
	/**
	 * Synchronized with gameOver and guarded by finished, so only the first ending counts, whether
	 * it comes from a tap or the timer thread.
	 */
	private synchronized void win() {
		if (finished) return;
		timer.cancel();
		timer = null;
		finished = true;
				
		bonus = 0;
		
		switch (scoreMode) {
		case 2:
			timerValue = -1;
			break;
		case 1:
			int tilesQuantity = maxNumber;
			// Mode 1 bonus rewards score per second times tile count: score 2000 in 20000 ms with
			// 20 tiles gives 2000 * 1000 / 20000 * 20 = 2000.
			bonus = (int) ((currentScore * 1000.0 / timerValue) * tilesQuantity);
			break;
		case 3:
			timerValue = -1;
			break;
		case 4:
			break;
		}
		
		// The message's animation posts WIN when it ends, so WIN arrives here about 1.6 s after
		// BEFORE_WIN.
		showCompleteMessage(NumbersFisherApp.getAppContext().getResources().getString(R.string.level_complete));
		
		AndEngineGameActivity.mHandler.sendEmptyMessage(AndEngineGameActivity.BEFORE_WIN);
		
		gameCompleteResult = COMPLETE_RESULT_SUCCESS;
	}

	private void showCompleteMessage(String text) {
		GameOverMessage msg = new GameOverMessage(text, scene);
		msg.animate();
	}
	
	/**
	 * Usually called from the timer thread on timeout; unlike win it posts WIN immediately,
	 * without an animated message.
	 */
	public synchronized void gameOver() {
		if (finished) return;
		timer.cancel();
		timer = null;
		finished = true;
		bonus = 0;
		
		gameCompleteResult = COMPLETE_RESULT_FAILED;

		switch (scoreMode) {
		case 2:
			timerValue = -1;
			break;
		case 1:
			int tilesQuantity = maxNumber;
			bonus = (int) ((currentScore * 1000.0 / timerValue) * tilesQuantity);
			break;
		case 3:
			timerValue = -1;
			break;
		case 4:
			break;
		}

		AndEngineGameActivity.mHandler.sendEmptyMessage(AndEngineGameActivity.BEFORE_WIN);
		AndEngineGameActivity.mHandler.sendEmptyMessage(AndEngineGameActivity.WIN);
	}	

	/**
	 * Returns the first active tile in list order whose sprite contains the point, or null when
	 * none does.
	 */
	public GameTile getTileByPosition(int x, int y) {	
		GameTile gtile;		
		int len = tiles.size();
		for (int i = 0; i < len; i++) {
			gtile = tiles.get(i);
			if (gtile.active && gtile.sprite.contains(x, y)) {
				return gtile;
			}
		}
		
		return null;
	}
	
	/**
	 * Ignored after the round ends. Hits, wrong tiles and taps on empty space each update the
	 * streak and miss state differently.
	 */
	public void onClick(final int x, final int y) {
		if (finished) return;
		
		GameTile tile = getTileByPosition(x, y);
		long curTime = new Date().getTime();
		if (tile != null) {
			// if number is correct
			if (tile.number == currentNumber) {
				int score = 100;
				int scoreSpeedPoints;
				
				switch (scoreMode) {
				case 1:
				case 4:
					// Modes 1 and 4 only track the streak: a hit within 1500 ms of the previous
					// one extends it.
					if (curTime - lastSuccessfullClick < 1500) {
						bonusMultiplier++;
					} else {
						bonusMultiplier = 1;
					}
					break;
				case 3:
					// Mode 3 restarts its countdown on every hit and then shares mode 2's speed
					// scoring.
					startTime = curTime;
				case 2:
					scoreSpeedPoints = 0;
					
					int timeInterval = 2000;
					long sDuration = curTime - lastSuccessfullClick;
					if (sDuration < timeInterval) {
						// A hit 500 ms after the previous one earns (2000 - 500) / 2000 * 100 = 75
						// speed points; with multiplier 2 the score becomes 100 + 150 = 250.
						scoreSpeedPoints += (int) ((timeInterval - sDuration) / (timeInterval * 1.0)  * score);
						bonusMultiplier++;
					} else {
						bonusMultiplier = 1;
					}
					
					score += bonusMultiplier * scoreSpeedPoints;				

					break;
				}
				
				currentScore += score; 				

				lastSuccessfullClick = curTime;				

				// The final number ends the round; the tile is still removed and animated below.
				if (currentNumber == maxNumber) {
					nextNumber = -1;
					// level completed
					win();
				} else {
					prevNumber = currentNumber;
					currentNumber++;
					nextNumber = currentNumber + 1;
					if (nextNumber > maxNumber) {
						nextNumber = -1;
					}
				}

				// Removing the hit tile first lets the scan below find the lowest remaining number
				// of the same block, since the list is in ascending order.
				tiles.remove(tile);

				// reveal the next hidden tile of the same block
				switch(gameDifficulty) {
					case 1:
					case 2:
						int len = tiles.size();
						for(int i = 0; i < len; i++) {
							if(tiles.get(i).blockIndex == tile.blockIndex) {
								tiles.get(i).show();
								break;
							}
						}
						break;
				}

				// Inactive tiles no longer match getTileByPosition while the exit animation plays.
				tile.active = false;
				tile.sortOrder = 0;

				// Shrinks and fades over 0.6 s, then detaches the sprite on the update thread,
				// where scene changes are made.
				SequenceEntityModifier sem = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
						Globals.mAndEngine.runOnUpdateThread(new Runnable() {
							public void run() {
								scene.detachChild(tile.sprite);
							}
						});
					}
				}, 
		        	new ParallelEntityModifier(
		            	new ScaleModifier(0.6f, tile.sprite.getScaleX(), 0.0f),
		            	new AlphaModifier(0.6f, 1.0f, 0.0f)
							)
		        );

				// Drops the tile's own modifier before the exit animation is registered.
				tile.detachModifier();
				tile.sprite.registerEntityModifier(sem);
				
				SoundManager.playSound(SoundManager.SOUND_SUCCESS);

				int posX = (int) (tile.sprite.getX() + tile.sprite.getWidth() / 2);
				int posY = (int) (tile.sprite.getY() + tile.sprite.getHeight() / 2);
				
				// A longer quick-hit streak shows stronger feedback, and four or more shows the
				// top message.
				switch (bonusMultiplier) {
				case 1:
					gameMessages.show(scene, GameMessages.MESSAGE_GOOD, posX, posY);
					break;
				case 2:
					gameMessages.show(scene, GameMessages.MESSAGE_NICE, posX, posY);
					break;
				case 3:
					gameMessages.show(scene, GameMessages.MESSAGE_GREAT, posX, posY);
					break;
				default:
					gameMessages.show(scene, GameMessages.MESSAGE_PERFECT, posX, posY);
				}				

				lastMiss = -1;
				missed = 0;

				
			} else {
				// wrong number
				bonusMultiplier = 1; // reset score bonus
				missed++;
				SoundManager.playSound(SoundManager.SOUND_MISS);
				// A penalty applies when this is at least the third miss in a row and comes within
				// 500 ms of the previous one. Modes 1 and 4 gain a second of elapsed time; mode 3
				// restarts its countdown with a second removed, leaving 3000 ms.
				if (missed > 2 && curTime - lastMiss < 500) {
					gameMessages.show(scene, GameMessages.MESSAGE_MISS_PENALTY, x, y);
					switch (scoreMode) {
					case 1:
						startTime -= 1000;
						break;
					case 2:
						startTime -= 1000;
						break;
					case 3:
						startTime = curTime;
						startTime -= 1000;
						break;
					case 4:
						startTime -= 1000;
						break;
					}										
				} else {
					gameMessages.show(scene, GameMessages.MESSAGE_MISS, x, y);
				}
				
				lastSuccessfullClick = -1;
				
				lastMiss = curTime;				
			}
		} else {
			// A tap on empty space counts as a miss just as a wrong tile does, except that no tile
			// is involved.
			missed++;
			
			if (missed > 2 && curTime - lastMiss < 500) {
				gameMessages.show(scene, GameMessages.MESSAGE_MISS_PENALTY, x, y);
				switch (scoreMode) {
				case 1:
					startTime -= 1000;
					break;
				case 2:
					startTime -= 1000;
					break;
				case 3:
					startTime = curTime;
					startTime -= 1000;
					break;
				case 4:
					startTime -= 1000;
					break;
				}										
			} else {
				gameMessages.show(scene, GameMessages.MESSAGE_MISS, x, y);
			}			

			SoundManager.playSound(SoundManager.SOUND_MISS);
			
			bonusMultiplier = 1;
			
			lastSuccessfullClick = -1;
			
			lastMiss = curTime;			
		}
	}

	public static void dispose() {
	}	
	
	/**
	 * Called by stop and before each new round; it clears the flags and releases Graphics
	 * resources.
	 */
	public void destroy() {
		dispose();
		started = false;
		paused = false;
		finished = false;
		Graphics.dispose();		
	}
	
	static public class GameEvent {
		private String name;
		private int x, y;
		private Object obj;
		
		public GameEvent(String name, int x, int y, Object obj) {
			this.name = name;
			this.x = x;
			this.y = y;
			this.obj = obj;
		}
	}
	
	/**
	 * Renders a centered text banner to a bitmap once and shows it as a zooming sprite.
	 */
	static public class GameOverMessage {
		Bitmap bmp;
		public double scale = 1.0f;
		public int alpha = 255;
		private String text;
		float x, y;
		Scene scene;
		
		public GameOverMessage(String message, Scene scene) {
			text = message;
			this.scene = scene;
			preRender();
			// Centered on the surface, lifted 10 px above the vertical middle.
			x = (Globals.getAndEngine().getSurfaceWidth() - bmp.getWidth()) / 2;
			y = (Globals.getAndEngine().getSurfaceHeight() - bmp.getHeight()) / 2 - 10;
		}

		/**
		 * Draws the text twice: a black stroked, shadowed outline, then a yellow gradient fill on
		 * top. The bitmap is 20 px larger than the text bounds in each dimension, and the baseline
		 * sits at the bounds height.
		 */
		private void preRender() {
		    Paint paint = new Paint();	    

		    int fontSize = 50;
		    int strokeWidth = 5;
		    
		    paint.setAntiAlias(true);
	        paint.setFilterBitmap(true);
	        paint.setDither(true);
	        
	        paint.setTypeface(FontManager.uiFont);
	        paint.setTextSize(fontSize);
		    paint.setStrokeWidth(strokeWidth);
		    paint.setColor(Color.BLACK);
	        paint.setStyle(Paint.Style.STROKE);	        
	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setShadowLayer(3, 0, 0, Color.BLACK);

	        Rect bounds = new Rect();
	        paint.getTextBounds(text, 0, text.length(), bounds);
	        
		    bmp = Bitmap.createBitmap(bounds.width() + 20, bounds.height() + 20, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bmp);		    
		    canvas.drawText(text, 5, bounds.height(), paint);
		    
		    paint.setColor(0xFFFFFF00);
		    paint.setStyle(Paint.Style.FILL);	        
		    paint.setShadowLayer(0, 0, 0, Color.WHITE);
		    paint.setShader(new LinearGradient(0, 0, 0, bmp.getHeight(), Color.parseColor("#FFFF00"), Color.parseColor("#FFE600"), Shader.TileMode.MIRROR));
		    canvas.drawText(text, 5, bounds.height(), paint);
		}
		
		/**
		 * Canvas drawing that scales the bitmap about the canvas center using the current scale
		 * and alpha.
		 */
		public void render(Canvas c) {
		    Paint paint = new Paint();
		    
		    paint.setAlpha(alpha);
		    
		    float x = c.getWidth() / 2;
		    float y = c.getHeight() / 2;
		    
		    
	        c.save();
	    	c.translate(x, y);
	    	c.scale((float)scale, (float)scale);
	    	c.drawBitmap(bmp, -bmp.getWidth() / 2, -bmp.getHeight() / 2 - 10, paint);
	    	c.restore(); 
		}
		
		/**
		 * Runs on the update thread because it attaches a sprite to the scene; z-index 500 draws
		 * it above the tiles.
		 */
		public void animate() {
			Globals.mAndEngine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					Sprite s = Graphics.bitmap2sprite(bmp);
					
					s.setPosition(x, y);

					s.setScaleCenter(bmp.getWidth() / 2, bmp.getHeight() / 2);
					s.setScale((float) scale);

					// Zooms in from 4x to 1x while fading in over 0.6 s, holds for 1 s, then sends
					// handler message WIN.
					SequenceEntityModifier sem = new SequenceEntityModifier(
							new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
								@Override
								public void onModifierFinished(IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
									AndEngineGameActivity.mHandler.sendEmptyMessage(AndEngineGameActivity.WIN);
								}
							}, 
							new ParallelEntityModifier(
									new AlphaModifier(0.6f, 0.0f, 1.0f),
									new ScaleModifier(0.6f, 4.0f, 1.0f)
									),
							new DelayModifier(1.0f)
							);

					s.registerEntityModifier(sem);
					s.setZIndex(500);

					scene.attachChild(s);
					scene.sortChildren();
				}
			});		
		}
		
	}
	
	/**
	 * Score digits cut from one atlas image, with the glyphs laid side by side in one row; posX
	 * holds running sums of nwidths, so '2' starts at 32 + 27 = 59.
	 */
	private class PopupMessages {
		private char[] chars = new char[10];
		private int[] posX = new int[10];
	    private int[] posY = new int[10];
	    private int[] nwidths = {32,27,29,29,29,29,28,32,31,30};
	    private int[] nheights = {41,41,41,41,41,41,41,41,41,41};
	    private BitmapTextureAtlas mFontTexture;
	    public Sprite s;
	    
	    public PopupMessages() {
	    	int index = 0;
	    	for(int i = '0'; i <= '9'; i++, index++) {
	    		chars[index] = (char) i;
	    	}

	    	int currentX = 0;
	    	for(int i = 0; i < chars.length; i++ ) {
	    		posX[i] = currentX;
	    		posY[i] = 0;
	    		
	    		currentX += nwidths[i];
	    	}
	    	
			// The atlas is 512x64; the glyph row is 296 px wide and 41 px high, so it fits.
			mFontTexture = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);
			mFontTexture.addTextureAtlasSource(
					new AssetBitmapTextureAtlasSource(NumbersFisherApp.getAppContext(), "data/fonts/bmp/score.png"),
					0,
					0
			);
			
    	    Globals.getAndEngine().getTextureManager().loadTexture(mFontTexture);	    	
	    }
	    
	    
	    /**
	     * text must hold only the digits 0-9, because each character minus 48 ('0') indexes the
	     * glyph tables.
	     */
	    public void showScore(final String text, final GameTile tile) {
	    	Globals.mAndEngine.runOnUpdateThread(new Runnable() {
	            @Override
	            public void run() {
	    	    	
	    			int x = (int) (tile.sprite.getX() + tile.sprite.getWidth() / 2);
	    			int y = (int) (tile.sprite.getY() + tile.sprite.getHeight() / 2);
	            	
	        		ScoreGroup base = new ScoreGroup();
	            	int len = text.length();
	            	int width = 0;
	            	int height = 0;
	            	for(int i = 0; i < len; i++ ) {
	            		height = nheights[i];
	            		int index = (int) (text.charAt(i)) - 48;
	            		
	            		// Scales each glyph to 35 * gsy px high; at gsy 1 that is 35 / 41, about
	            		// 0.85.
	            		double scale = 35.0f * gsy / nheights[index];
	            		
	        			TextureRegion tr = new TextureRegion(mFontTexture, posX[index], posY[index], nwidths[index], nheights[index]);
	        			TextSprite tp = new TextSprite(width, 0, tr);
	        			tp.setScale((float) scale);
	        			base.attachChild(tp);
	        			
	        			// Advances by the scaled width, so the next digit sits right after this
	        			// one.
	        			width += (int) (nwidths[index] * scale);
	            	}
	            	
	            	// Floats the number 30 px upward over 0.6 s while it fades, then detaches it
	            	// on the update thread.
	            	PathModifier.Path path = new PathModifier.Path(2).to(x - width / 2, y - height).to(x - width / 2, y - height - 30);
	            	
	            	SequenceEntityModifier sem = new SequenceEntityModifier(
	    					new IEntityModifier.IEntityModifierListener() {
	    						@Override
	    						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
	    						@Override
	    						public void onModifierFinished(IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
									Globals.mAndEngine.runOnUpdateThread(new Runnable() {
							            @Override
							            public void run() {							            	
											scene.detachChild(base);
											scene.sortChildren();							            	
							            }
									});	    							
	    						}
	    					}, 
	    					new ParallelEntityModifier(
							    	new PathModifier(0.6f, path),
	    	    	            new AlphaModifier(0.6f, 1.0f, 0.0f)
	    	    					)
	    	    			);
	            	
	            	base.setPosition(x, y);
	            	base.registerEntityModifier(sem);
	            	base.setZIndex(500);
	            	
	            	scene.attachChild(base);
	            	scene.sortChildren();	            	
	            }
	    	});
	    }
	}
	
	/**
	 * Orders tiles by descending sortOrder, which puts them in ascending number order.
	 */
	public static class GameTileComparator implements Comparator<GameTile> {
	    public int compare(GameTile left, GameTile right) {
	        return right.sortOrder - left.sortOrder;
	    }
	}	
}
