/*
 * Intro panel shown over the game while it loads. It inflates its own layout and exposes the tap
 * prompt, instructions, progress bar and tappable area so that the game activity can wire them.
 * updateText builds the instructions from a string template chosen by score mode: $1 becomes the
 * level's time limit, $2 the kind of values played with, and $3 and $4 the start and end tokens
 * passed in. The ad methods move the ad view held by StartActivity into or out of this panel's
 * container.
 */
package com.fendeza.numbersfisher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Settings.GameSettings;

public class GameIntroDialog extends RelativeLayout {

    public TextView tvTapToStart;

    public TextView tvGameInstructions;

    public ProgressBar pbLoad;

    public RelativeLayout rlClickable;

    private RelativeLayout rlAdsContainer;

    public GameIntroDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as the root, so the layout's children become children of this
        // panel and the lookups below find them.
        inflater.inflate(R.layout.game_intro_dialog, this);

        tvTapToStart = (TextView) findViewById(R.id.tvTapToStart);
        tvTapToStart.setTypeface(FontManager.uiFont);

        tvGameInstructions = (TextView) findViewById(R.id.tvGameInstructions);


       pbLoad = (ProgressBar) findViewById(R.id.pbLoad);

        rlAdsContainer = (RelativeLayout) findViewById(R.id.rlAds);

        rlClickable = (RelativeLayout) findViewById(R.id.rlGameIntro);

    }

    public void updateText(String startToken, String endToken) {

        int scoreMode = GameSettings.getScoreMode();
        int numbersMode = GameSettings.getNumbersMode();
        int gameDifficulty = GameSettings.getGameDifficulty();

        Resources resources = getResources();

        Globals.LevelLimits levelLimits = Globals.getCurrentLevelLimits();

        // These defaults cover any score or numbers mode the switches below don't list: the action
        // instructions and plain numbers.
        String instructions = resources.getString(R.string.game_intro_action);
        String numberType = resources.getString(R.string.numbers);
        // The limit is turned into text, so a limit of 60 replaces $1 with "60".
        String timeLimit = levelLimits.getTimeLimit(numbersMode, gameDifficulty) + "";

        switch (scoreMode) {
            case 1:
                instructions = resources.getString(R.string.game_intro_classic);
                break;
            case 4:
                instructions = resources.getString(R.string.game_intro_action);
                break;
        }

        switch (numbersMode) {
            case 1:
                numberType = resources.getString(R.string.numbers);
                break;
            case 2:
                numberType = resources.getString(R.string.hex_numbers);
                break;
            case 3:
                numberType = resources.getString(R.string.letters);
                break;
            case 4:
                // This label is fixed text, while the other labels come from string resources.
                numberType = "chemical elements";
                break;
        }

        // Each placeholder is replaced everywhere it occurs. For example, with limit 60 and tokens
        // 1 and 20, a template "$3 to $4 in $1" becomes "1 to 20 in 60".
        instructions = instructions
                .replace("$1", timeLimit)
                .replace("$2", numberType)
                .replace("$3", startToken)
                .replace("$4", endToken);

        tvGameInstructions.setText(instructions);
    }

    public void showAds() {
        NumbersFisherApp.showAds(rlAdsContainer, StartActivity.adsView);
    }

    public void hideAds() {
        NumbersFisherApp.hideAds(rlAdsContainer, StartActivity.adsView);
    }
}
