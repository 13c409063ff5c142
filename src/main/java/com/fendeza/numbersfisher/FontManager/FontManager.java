/*
 * App-wide fonts are kept in static fields that init loads once from asset files. Four Typefaces
 * serve UI labels, and systemFonts holds five typeface-backed FontDefinitions, all with id
 * "bebas". DrawText picks one of those at random for each call and delegates to it, and
 * setTypeface applies a Typeface to several TextViews. init must run before any field is read;
 * fonts is only created, empty.
 */
package com.fendeza.numbersfisher.FontManager;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.widget.TextView;

import com.fendeza.numbersfisher.NumbersFisherApp;

import java.util.ArrayList;
import java.util.Random;

public class FontManager {
    public static FontManager me;
    public static Typeface uiFont;
    public static Typeface timerFont;
    public static Typeface nextNumberFont;
    public static ArrayList<FontDefinition> fonts;
    public static ArrayList<FontDefinition> systemFonts;
    public static Typeface gameMessages;

    /**
     * This is a non-static inner class, so it is built through an instance, as in
     * FontManager.me.new Charset(from, to); FontDefinition reads only from, as the offset of the
     * first character code.
     */
    public class Charset {
        public int from;
        public int to;

        public Charset(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }

    public static void init() {
        // me doubles as the loaded flag, so later calls do nothing.
        if (me == null) {
            me = new FontManager();
            fonts = new ArrayList<FontDefinition>();

            uiFont = Typeface.createFromAsset(NumbersFisherApp.getAppContext().getAssets(), "data/fonts/Cuprum-Bold.ttf");
            timerFont = Typeface.createFromAsset(NumbersFisherApp.getAppContext().getAssets(), "data/fonts/Iceland-Regular.ttf");
            nextNumberFont = Typeface.createFromAsset(NumbersFisherApp.getAppContext().getAssets(), "data/fonts/Cuprum-Bold.ttf");
            gameMessages = Typeface.createFromAsset(NumbersFisherApp.getAppContext().getAssets(), "data/fonts/Russo_One.ttf");
            systemFonts = new ArrayList<FontDefinition>();
            systemFonts.add(new FontDefinition("bebas", "data/fonts/Cuprum-Bold.ttf"));
            systemFonts.add(new FontDefinition("bebas", "data/fonts/Days.otf"));
            systemFonts.add(new FontDefinition("bebas", "data/fonts/Furore.otf"));
            systemFonts.add(new FontDefinition("bebas", "data/fonts/Molot.otf"));
            systemFonts.add(new FontDefinition("bebas", "data/fonts/Russo_One.ttf"));
        }
    }

    // draws the text with a randomly chosen system font
    public static void DrawText(Canvas c, String s, int x, int y, int fontSize, int maxWidth, int maxHeight, int color) {
    	// A fresh Random is made each call, so the same string can appear in a different font on
    	// each draw.
    	Random g = new Random();
        // Throws if init has not run (systemFonts is null) or if the list is empty.
        FontDefinition f = systemFonts.get(g.nextInt(systemFonts.size()));
        f.DrawText(c, s, x, y, fontSize, maxWidth, maxHeight, color);
    }

    /**
     * Each id must resolve to a TextView in the activity's current layout; a missing id makes
     * findViewById return null and the call throw.
     */
    public static void setTypeface(Activity ctx, int[] controls, Typeface f) {
        for (int i = 0; i < controls.length; i++) {
            ((TextView) ctx.findViewById(controls[i])).setTypeface(f);
        }
    }
}
