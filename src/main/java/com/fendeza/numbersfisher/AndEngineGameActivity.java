/*
 * Runs one round of the numbers game. It builds an AndEngine engine and camera sized to the
 * landscape screen minus a strip for the top menu, lets a Game object supply the scene, and lays
 * Android views over it for the intro, pause, failure and practice-finished panels. Messages
 * posted to the static mHandler carry the codes below and drive the top bar, the loading bar, the
 * start prompt and the end-of-round panels. Play begins only after loading reaches 100 and the
 * player taps the intro, and the game is then started on the engine's update thread. Restarting or
 * going to the next level relaunches this activity with the same intent, and the level-complete
 * screen reports the player's choice back through onActivityResult.
 */
package com.fendeza.numbersfisher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendeza.numbersfisher.Game.Game;
import com.fendeza.numbersfisher.Settings.GameSettings;
import com.fendeza.numbersfisher.Settings.StorageManager;
import com.fendeza.numbersfisher.Sound.SoundManager;

import java.text.DecimalFormat;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class AndEngineGameActivity extends LayoutGameActivity implements Scene.IOnSceneTouchListener {

    // ===========================================================
    // Constants
    // ===========================================================
    public final static int LEVEL_SELECT = 1;
    /**
     * These are message codes for mHandler. NEXT_LEVEL, LEVEL_SELECT, RESTART and MAIN_MENU also
     * serve as the "action" values read back from the level-complete screen in onActivityResult,
     * so LEVEL_SELECT means the same thing in both places and all these values must stay distinct.
     */
    public static final int SET_PROGRESS = 13;
    public static final int READY_TO_START = 11;
    public static final int BEFORE_WIN = 8;
    public static final int WIN = 9;
    public static final int UPDATE_TOP = 7;
    /**
     * Request code for the level-complete activity started in win; onActivityResult only acts on
     * results that carry it.
     */
    private final static int ACTIVITY_PAUSE = 14;

    protected static final int NEXT_LEVEL = 5;
    protected static final int READY_TO_LOAD = 10;

    static final int CAMERA_WIDTH = 480;
    static final int CAMERA_HEIGHT = 320;
    protected static final int MAIN_MENU = 4;
    protected static final int RESUME = 2;
    protected static final int RESTART = 3;
    protected static final int PAUSE = 12;
    protected static final int RESET_TOP = 6;

    // ===========================================================
    // Fields
    // ===========================================================
    private GamePauseMenu pauseMenu;
    private LevelFailedMenu failedMenu;
    private PracticeFinishedMenu practiceFinishedMenu;
    /**
     * Static so that other classes can post to it. The instance is replaced in onSetContentView by
     * one that dispatches the codes above; the plain Handler created here does nothing with the
     * messages it receives.
     */
    public static Handler mHandler = new Handler();
    private boolean levelFailed = false;
    private ImageView ivSoundOn;
    private ImageView ivSoundOff;
    private boolean practiceEnabled = false;
    private TopMenuView topMenuView;
    GameIntroDialog gameIntro;

    FPSLogger fpsLogger;
    Game game;
    /**
     * Set when the intro is dismissed; updateTop compares the timer against this value times 1000
     * to colour the timer.
     */
    private int currentTimeLimit;
    private int cameraWidth;
    private int cameraHeight;

    private RelativeLayout rlGlobal;

    private static final String TAG = "AndEngineTest";

    private ZoomCamera mCamera;

    private Engine mEngine;

    private Texture mBackgroundTexture;
    private TextureRegion mBackgroundRegion;
    private Sprite mBackground;

    private Texture mTileTexture;
    private Sprite mTileSprite;
    /**
     * Stays null until the intro is tapped, so updateTop reports zero stars before the round
     * starts.
     */
    private Globals.LevelLimits currentLevelLimits;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public Engine onLoadEngine() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The camera is always laid out in landscape, whatever orientation the screen reports: the
        // longer side becomes the width and the shorter side the height.
        cameraWidth = Math.max(Globals.screenWidth, Globals.screenHeight);
        cameraHeight = Math.min(Globals.screenWidth, Globals.screenHeight);

        // 30dp are taken off the height for the top menu row, converted to pixels for this screen.
        // For example, at density 1.5 that is 45px, so an 800x480 screen gives an 800x435 camera.
        float buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        cameraHeight -= buttonHeight;

        this.mCamera = new ZoomCamera(0, 0, cameraWidth, cameraHeight);

        // RatioResolutionPolicy keeps the camera's aspect ratio when the render surface is sized.
        final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(cameraWidth, cameraHeight), mCamera);
        // Touch events are delivered on the engine's update thread, the same thread that runs the
        // runnable that starts the game.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);

        mEngine = new Engine(engineOptions);

        // Shared through Globals so that code outside this activity can reach the engine.
        Globals.mAndEngine = mEngine;

        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws; a missing flag reads as false. The Game is built here because
        // onLoadScene uses it next.
        practiceEnabled = this.getIntent().getExtras().getBoolean("practice-enabled");
        game = new Game(practiceEnabled);

        return mEngine;
    }

    @Override
    public void onLoadResources() {

    }

    @Override
    public Scene onLoadScene() {

        this.fpsLogger = new FPSLogger();

        // The first scene shown is the game's loading scene, sized to the camera built in
        // onLoadEngine.
        return game.prepareLoadingScene(mCamera.getWidth(), mCamera.getHeight());
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected void onSetContentView() {
        // The superclass inflates getLayoutID() here, so every findViewById below must come after
        // this call.
        super.onSetContentView();

        topMenuView = (TopMenuView) findViewById(R.id.tpvTopMenu);
        pauseMenu = (GamePauseMenu) findViewById(R.id.pauseMenu);
        failedMenu = (LevelFailedMenu) findViewById(R.id.failedMenu);
        practiceFinishedMenu = (PracticeFinishedMenu) findViewById(R.id.practiceFinishedMenu);
        gameIntro = (GameIntroDialog) findViewById(R.id.introDialog);
        rlGlobal = (RelativeLayout) findViewById(R.id.rlGlobal);

        ivSoundOn = (ImageView) pauseMenu.findViewById(R.id.ivSoundOn);
        ivSoundOff = (ImageView) pauseMenu.findViewById(R.id.ivSoundOff);

        // The tap prompt stays hidden until a READY_TO_START message arrives, and the pause button
        // stays hidden until the intro is dismissed.
        gameIntro.tvTapToStart.setVisibility(View.INVISIBLE);
        gameIntro.showAds();

        topMenuView.hidePauseButton();


        // Created with no Looper argument, so it is bound to the thread running this callback, and
        // handleMessage touches the views from that thread.
        mHandler = new Handler() {

            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                switch (msg.what) {
                    case UPDATE_TOP:
                        updateTop(false);
                        break;
                    case BEFORE_WIN:
                        beforeWin();
                        break;
                    case WIN:
                        // WIN reads "score" and "time" from the message bundle, shows the
                        // end-of-round outcome, then stops the game.
                        win(b.getInt("score"), b.getLong("time"));
                        game.stop();
                        break;
                    case RESET_TOP:
                        updateTop(true);
                        break;
                    case LEVEL_SELECT:
                        backToLevelSelect();
                        break;
                    case RESUME:
                        gameResume();
                        break;
                    case PAUSE:
                        gamePause();
                        break;
                    case SET_PROGRESS:
                        // The value goes straight to the intro's progress bar; the intro accepts a
                        // tap only once it reaches 100.
                        int progress = b.getInt("progress");
                        gameIntro.pbLoad.setProgress(progress);
                        break;
                    case READY_TO_START:
                        // Fills the instructions with the game's start and end tokens, then
                        // reveals the tap prompt.
                        gameIntro.updateText(game.startToken, game.endToken);
                        gameIntro.tvTapToStart.setVisibility(View.VISIBLE);
                        break;
                }

            }
        };

        topMenuView.bPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamePause();
            }
        });

        pauseMenu.ivResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameResume();
            }
        });

        pauseMenu.ivRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameRestart();
            }
        });

        pauseMenu.ivLevelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLevelSelect();
            }
        });

        failedMenu.ivRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameRestart();
            }
        });

        failedMenu.ivLevelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLevelSelect();
            }
        });

        practiceFinishedMenu.ivRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameRestart();
            }
        });

        practiceFinishedMenu.ivLevelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLevelSelect();
            }
        });

        // The on icon is visible while sound is enabled, so tapping it mutes; the off icon does
        // the reverse.
        ivSoundOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSoundState(false);
            }
        });

        ivSoundOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSoundState(true);
            }
        });

        // Captured so the runnable below can register this activity as the scene's touch listener.
        final AndEngineGameActivity activity = this;

        gameIntro.rlClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before loading reaches 100 are ignored.
                if (gameIntro.pbLoad.getProgress() == 100) {
                    gameIntro.setVisibility(View.GONE);
                    gameIntro.hideAds();

                    topMenuView.showPauseButton();

                    // The limits are read before the game starts so that updateTop can work out
                    // stars and the timer colour from the first update.
                    currentLevelLimits = Globals.getCurrentLevelLimits();
                    currentTimeLimit = currentLevelLimits.getTimeLimit(GameSettings.getNumbersMode(), GameSettings.getGameDifficulty());

                    // Registering the touch listener and starting the game are posted to the
                    // engine's update thread instead of running on this click thread.
                    mEngine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            game.scene.setOnSceneTouchListener(activity);

                            game.start();
                        }
                    });
                }
            }
        });

        // Applies the stored sound state and shows reset placeholders in the top bar before any
        // play.
        setSoundState(StorageManager.getSoundState());
        updateTop(true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.game;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.xmllayoutexample_rendersurfaceview;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void updateTop(Boolean reset) {

        // These defaults stay in place wherever no branch below sets a value: empty time, no
        // colour override, score "0" and no current number. reset must not be null, since it is
        // unboxed.
        String time = "";
        Integer timerTextColor = null;
        String score = "0";
        String currNumberText = "";

        if (reset) {
            // On reset the timer shows a placeholder chosen by score mode: zero time for modes 1
            // and 4, the infinity sign for mode 2, and a value of 4.0 for mode 3. Any other mode
            // leaves it empty.
            switch (GameSettings.getScoreMode()) {
                case 1:
                    time = "000.0";
                    break;
                case 2:
                    time = "\u221e";
                    break;
                case 3:
                    time = "00004.0";
                    break;
                case 4:
                    time = "000.0";
                    break;
            }
        } else {
            if (Game.timerValue >= 0) { // score mode
                // For example, a timerValue of 12345 becomes about 12.3 here and is formatted as
                // 012.3.
                double timerFloat = Game.timerValue / 10 / 100.0;
                // Values below 1000 show one decimal place, values up to 99999 show a whole number
                // padded to five digits (1500.2 shows 01500), and anything larger shows as
                // infinity.
                if (timerFloat < 1000)
                    time = new DecimalFormat("000.0").format(timerFloat);
                else if (timerFloat < 99999)
                    time = new DecimalFormat("00000").format(timerFloat);
                else
                    time = "\u221e";
            } else // calm mode
                time = "\u221e";

            score = Integer.toString(Game.currentScore);
            String prevNumberText = "";
            if (game.prevNumber > 0)
                prevNumberText = GameSettings.activeValues[game.prevNumber - 1] + "";
            // currentNumber is one-based, with 0 meaning there is none; for example, 3 shows
            // activeValuesNames[2].
            if (game.currentNumber > 0) {
                currNumberText = GameSettings.activeValuesNames[game.currentNumber - 1] + "";
            }

            // in action mode the timer fades from white to yellow to red as the time limit approaches
            if (GameSettings.getScoreMode() == 4 && !game.practiceEnabled) {
                // timeRatio is the share of the limit used so far. For example, a limit of 60 with
                // a timer of 30000 gives 0.5; below 0.33 the colour stays null and the view's
                // default applies.
                double timeRatio = Game.timerValue / (currentTimeLimit * 1000d);
                double minRatio = 0.33d;
                double midRatio = 0.66d;
                if (timeRatio > minRatio && timeRatio < midRatio) {
                    // At a ratio of 0.5, colorChange is (0.5-0.33)/0.33*255 = 131, which gives
                    // rgb(255,255,124).
                    int colorChange = (int) ((timeRatio - minRatio) / minRatio * 255d);
                    timerTextColor = Color.rgb(255, 255, 255 - colorChange);
                } else if (timeRatio >= midRatio) {
                    // At a ratio of 0.83, colorChange is (0.83-0.66)/0.34*255 = 127, which gives
                    // rgb(255,128,0).
                    int colorChange = (int) ((timeRatio - midRatio) / 0.34d * 255d);
                    timerTextColor = Color.rgb(255, 255 - colorChange, 0);

                }
            }
        }

        // Stars come from the level limits, given the timer divided by 1000. They are zero before
        // the intro is tapped, forced to zero after a failure, and set to three on reset.
        int stars = currentLevelLimits != null ? currentLevelLimits.getStars(GameSettings.getNumbersMode(), GameSettings.getGameDifficulty(), Game.timerValue / 10 / 100f) : 0;
        if (Game.gameCompleteResult == Game.COMPLETE_RESULT_FAILED)
            stars = 0;
        if (reset)
            stars = 3;

        topMenuView.updateValues(score, currNumberText, time, timerTextColor, stars);
    }

    /**
     * Only closes this activity, so the screen beneath it on the back stack comes back.
     */
    private void backToLevelSelect() {
        finish();
    }

    /**
     * Keeps the two icons and SoundManager in step: exactly one icon is visible, and it matches
     * the current state.
     */
    private void setSoundState(boolean enabled) {
        if (enabled) {
            ivSoundOn.setVisibility(View.VISIBLE);
            ivSoundOff.setVisibility(View.GONE);
            SoundManager.enable();
        } else {
            ivSoundOff.setVisibility(View.VISIBLE);
            ivSoundOn.setVisibility(View.GONE);
            SoundManager.mute();

        }
    }

    /**
     * Hides the pause panel and detaches the shared ad view after resuming; gamePause does the
     * reverse and moves the ad view into the pause panel.
     */
    private void gameResume() {
        game.resume();
        pauseMenu.setVisibility(View.GONE);
        pauseMenu.hideAds();
    }

    private void gamePause() {
        game.pause();
        pauseMenu.setVisibility(View.VISIBLE);
        pauseMenu.showAds();
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();
    }

    @Override
    public void onPauseGame() {
        // When the engine pauses with a round in progress, the pause panel is opened so the player
        // comes back to a paused game.
        super.onPauseGame();

        if (game.started && !game.finished) {
            gamePause();
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back during a round pauses instead of leaving. Before loading completes, back
        // is ignored; otherwise the activity closes as usual.
        if (game.started && !game.finished) {
            gamePause();
        } else if (gameIntro.pbLoad.getProgress() == 100) {
            super.onBackPressed();
        }
    }

    private void gameRestart() {
        // The same intent is relaunched, so extras such as the practice flag carry over, and the
        // new activity builds a fresh engine and Game in onLoadEngine.
        Intent intent = getIntent();
        // Transition animations are suppressed on both sides of finish and start, so the restart
        // looks like an in-place reload.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public void beforeWin() {
        // Shows the final values in the top bar and hides the pause button, so a finished round
        // can't be paused.
        updateTop(false);
        topMenuView.hidePauseButton();
    }

    public void win(int lastScore, long time) {
        // A successful practice round shows the practice panel with the timer divided by 1000
        // (45300 shows 45.3). A successful normal round opens the level-complete screen and waits
        // for its result. Any other outcome shows the failure panel.
        if (Game.gameCompleteResult == Game.COMPLETE_RESULT_SUCCESS) {
            if (game.practiceEnabled) {
                float timer = Game.timerValue / 1000f;
                practiceFinishedMenu.setTime(timer);
                practiceFinishedMenu.show();
            } else {
                Intent intent = new Intent(this, LevelCompleteActivity.class);
                startActivityForResult(intent, ACTIVITY_PAUSE);
            }
        } else {
            failedMenu.show();
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Only press-down events count, and only once the game has started; returning true
        // consumes them. Scene coordinates are truncated to whole numbers before being passed to
        // the game.
        if (pSceneTouchEvent.isActionDown() && game.started) {
            float x = pSceneTouchEvent.getX();
            float y = pSceneTouchEvent.getY();
            game.onClick((int) x, (int) y);
            return true;
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The game is torn down after the superclass has done its own destroy work.
        game.destroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the activity mid-round opens the pause panel, so play is paused when the player
        // returns.
        if (game.started && !game.finished) {
            gamePause();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result leaves this activity as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_PAUSE:
                    switch (data.getExtras().getInt("action")) {
                        case NEXT_LEVEL:
                            // The level in Globals is advanced before relaunching, so the new
                            // instance reads the next level's limits from Globals.
                            Globals.nextLevel();
                            gameRestart();
                            break;
                        case LEVEL_SELECT:
                            // The level select and main menu screens are started explicitly before
                            // this activity finishes, unlike backToLevelSelect, which only
                            // finishes.
                            Intent intentLevelSelect = new Intent(this, LevelSelectActivity.class);
                            startActivity(intentLevelSelect);
                            finish();

                            break;
                        case RESTART:
                            gameRestart();

                            break;
                        case MAIN_MENU:
                            Intent intentStart = new Intent(this, StartActivity.class);
                            startActivity(intentStart);
                            finish();

                            break;
                    }


            }

        }

    }

}
