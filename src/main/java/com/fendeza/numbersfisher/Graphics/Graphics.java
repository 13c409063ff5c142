/*
 * Static helpers that bridge Android bitmaps and AndEngine textures. bitmap2sprite uploads any
 * bitmap as a texture on a power-of-two atlas and wraps it in a sprite. loadTexture does the same
 * for asset images but caches one region per path in a static map until dispose clears it. The
 * remaining methods build recolored bitmap copies or a random color.
 */
package com.fendeza.numbersfisher.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;

import com.fendeza.numbersfisher.BitmapTextureSource;
import com.fendeza.numbersfisher.Game.TextSprite;
import com.fendeza.numbersfisher.Globals;
import com.fendeza.numbersfisher.NumbersFisherApp;

import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Graphics {

	public static Bitmap multiply(Bitmap src, int clr) {
		// Works on a mutable copy so the source stays unchanged; copy returns null when it fails,
		// and that null is passed on.
		Bitmap bmp = src.copy(src.getConfig(), true);

		if (bmp == null)
			return null;

		Canvas c = new Canvas(bmp);
		// MULTIPLY scales each channel by the color's, so white leaves pixels as they are and
		// black makes them black.
		c.drawColor(clr, PorterDuff.Mode.MULTIPLY);
		return bmp;
	}

	public static Bitmap colorize(Bitmap src, int clr) {
		Bitmap bmp = src.copy(src.getConfig(), true);

		if (bmp == null)
			return null;

		@SuppressWarnings("unused")
		Canvas c = new Canvas(bmp);
		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
				bmp.getHeight());

		int r, g, b, a, avg;
		
		int len = pixels.length; 
		for (int i = 0; i < len; i++) {
			r = android.graphics.Color.red(pixels[i]);
			g = android.graphics.Color.green(pixels[i]);
			b = android.graphics.Color.blue(pixels[i]);
			a = android.graphics.Color.alpha(pixels[i]);

			// Each pixel becomes gray at its channel average, and any average above 100 becomes
			// pure white; for example (120, 90, 150) gives 255 and (60, 30, 90) gives 60, with
			// alpha kept.
			avg = (r + g + b) / 3;
			
			if (avg > 100)
				avg = 255;

			pixels[i] = android.graphics.Color.argb(a, avg, avg, avg);
		}

		bmp.setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
				bmp.getHeight());

		return bmp;
	}

	private static void setContrast(ColorMatrix cm, float contrast) {
		float scale = contrast + 1.f;
		// Scales around mid-gray; for example contrast 1 gives scale 2 and translate -127.5, so
		// 127.5 stays put and 200 becomes 272.5 before clamping.
		float translate = (-.5f * scale + .5f) * 255.f;
		cm.set(new float[] { scale, 0, 0, 0, translate, 0, scale, 0, 0,
				translate, 0, 0, scale, 0, translate, 0, 0, 0, 1, 0 });
	}

	public static Sprite bitmap2sprite(Bitmap bmp) {
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();

		// The atlas is padded to powers of two, for example 100x30 becomes 128x32, while the
		// region below covers only the original 100x30.
		int width = MathUtils.nextPowerOfTwo(bmpWidth);
		int height = MathUtils.nextPowerOfTwo(bmpHeight);

		Bitmap tmp = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas cc = new Canvas(tmp);
		cc.drawBitmap(bmp, 0, 0, null);

		TextSprite mTileSprite = null;
		BitmapTextureAtlas mTileTexture;

		mTileTexture = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR);
		TextureRegion mTileTextureRegion = new TextureRegion(mTileTexture, 0,
				0, bmpWidth, bmpHeight);

		BitmapTextureSource bts = new BitmapTextureSource(tmp);
		mTileTexture.addTextureAtlasSource(bts, 0, 0);
		Globals.getAndEngine().getTextureManager().loadTexture(mTileTexture);

		mTileSprite = new TextSprite(0, 0, mTileTextureRegion);

		// The caller's bitmap is recycled here, so it must not be drawn or read afterward.
		bmp.recycle();

		return mTileSprite;
	}

	/**
	 * Cache keyed by asset path; the w and h given on the first load for a path fix the atlas
	 * size, and later calls return that region whatever size they pass.
	 */
	static HashMap<String, TextureRegion> textureRegions = new HashMap<String, TextureRegion>();

	public static TextureRegion loadTexture( String path, int w, int h ) {
		
		TextureRegion tr;
		
		if (textureRegions.containsKey(path)) {
			tr = textureRegions.get(path);
		} else {
			BitmapTextureAtlas texture = new BitmapTextureAtlas(
					MathUtils.nextPowerOfTwo(w), 
					MathUtils.nextPowerOfTwo(h),
					TextureOptions.BILINEAR);
			tr = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(texture, NumbersFisherApp.getAppContext(),
							path, 0, 0);
			Globals.getAndEngine().getTextureManager().loadTexture(texture);
			textureRegions.put(path, tr);
		}
		return tr;
	}

	public static void dispose(){
		// Only the map is emptied, so the next loadTexture for any path builds and loads a new
		// atlas.
		textureRegions.clear();
	}
	
    public static  int getRandomColor() {
        Random r = new Random();
        float golden_ratio_conjugate = 0.618033988749895f;
        float h =  r.nextFloat();
        // Adding the conjugate and wrapping mod 1 keeps h in [0, 1); for example 0.5 becomes
        // 1.118, then 0.118, a hue near 42.5 degrees.
        h += golden_ratio_conjugate;
        h %= 1;
        
        float hue=h * 360;
        float sat=0.99f;
        float lum=0.95f;
        
        float[] hsl = new float[]{hue, sat, lum};
        
        // The three values are read as hue, saturation and value, giving a strongly saturated,
        // bright color.
        return Color.HSVToColor(hsl);
      } 
	
}
