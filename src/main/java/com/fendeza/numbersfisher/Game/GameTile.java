/*
 * Represents one numbered tile on the game board, with its position, scale, rotation and look,
 * using a LevelTile and the global scale factors Game.gsx and Game.gsy. The constructor renders
 * the tile's text into a bitmap. getSprite then turns that bitmap into an AndEngine sprite,
 * optionally layered over a background and shading. The fields are public and shared with callers,
 * and show, attachModifier, detachModifier and destroy all act on the sprite, so getSprite must
 * run before any of them. hitTest and render work in screen pixels from the same fields, so a
 * point test and a canvas draw follow the tile's rotation and scale.
 */
package com.fendeza.numbersfisher.Game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Globals;
import com.fendeza.numbersfisher.Graphics.Graphics;
import com.fendeza.numbersfisher.Level.LevelTile;
import com.fendeza.numbersfisher.Settings.GameSettings;

import java.util.Random;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class GameTile {

		/**
		 * One-based index into GameSettings.activeValues, so it must lie in 1..activeValues.length
		 * or preRender throws.
		 */
		public int number;
		public LevelTile tile;
		/**
		 * x and y are in layout units; every use multiplies them by Game.gsx or Game.gsy to get
		 * pixels.
		 */
		public int x;
		public int y;
		/**
		 * Per-tile factor applied to the LevelTile's sizes, font size and text offsets; scale is
		 * applied on top of it to the finished sprite or canvas.
		 */
		public double rscale;
		/**
		 * Rotation in degrees, used by Math.toRadians in hitTest, by setRotation on the sprite and
		 * by Canvas.rotate.
		 */
		public int rotate;
		public int blockIndex;
		public int textColor;
		public double scale = 1;
		public Sprite sprite;
		public Bitmap bmp;
		public String tileText;
		public int color;
		public int sortOrder;
		public float alpha = 255;
		public IEntityModifier entityModifier;

		/**
		 * getSprite sets the sprite's visibility to the opposite of this flag; show clears it.
		 */
		public Boolean hidden = false;
		public Boolean active = true;

		public GameTile(int number, int sortOrder, LevelTile tile, int x, int y,
				double rscale, int rotate, float alpha, int textColor, IEntityModifier entityModifier) {

			this.number = number;
			this.sortOrder = sortOrder;
			this.tile = tile;
			this.x = x;
			this.y = y;
			this.rscale = rscale;
			this.rotate = rotate;
			this.textColor = textColor;
			this.alpha = alpha;
			
			this.entityModifier = entityModifier;

			// Runs at construction so bmp exists before getSprite, hitTest or render read it.
			preRender();
		}
		
		
		// Tests the point against the bounding box of the rotated tile
		public Boolean hitTest(int x, int y) {
			Rect r = new Rect();
			int left = (int)(this.x * Game.gsx);
			int top = (int)(this.y * Game.gsy);
			// With a background, the tile sprite is the tile's size; otherwise it is the text bitmap.
			Boolean bg = this.tile.background != null;
			int right = (int)(this.x * Game.gsx + (bg ? this.tile.width * this.rscale * Game.gsx : this.bmp.getWidth()) * scale );
			int bottom = (int)(this.y * Game.gsy + (bg ? this.tile.height * this.rscale * Game.gsy : this.bmp.getHeight()) * scale);

			double rad = Math.toRadians(this.rotate);
			
			// The box centre is the pivot for the rotation below.
			int cx = (right + left) / 2;
			int cy = (bottom + top) / 2;
			
			r.set( left, top, right, bottom );

			// The four corners are shifted so the centre sits at the origin, then rotated about
			// it.
			int[] pointsx = new int[] { left-cx, right-cx, right-cx, left-cx };
			int[] pointsy = new int[] { top-cy, top-cy, bottom-cy, bottom-cy };
			int px, py;
			int len = pointsx.length;
			for( int i=0 ; i< len; i++ ) {
				px = pointsx[i];
				py = pointsy[i];
				
				// Standard 2D rotation; the int cast truncates toward zero, so a result can be off
				// by up to one pixel.
				pointsx[i] = (int)(px * Math.cos(rad) - py * Math.sin(rad));
				pointsy[i] = (int)(px * Math.sin(rad) + py * Math.cos(rad));
			}
			
			// The smallest box that holds all four rotated corners, moved back by the centre, so
			// for example a 100x50 box rotated 90 degrees tests as 50x100 around the same centre;
			// corners of that box that fall outside the tile still count as hits.
			r.set(
					Math.min(Math.min( Math.min(pointsx[0], pointsx[1]), pointsx[2]), pointsx[3]) + cx,
					Math.min(Math.min( Math.min(pointsy[0], pointsy[1]), pointsy[2]), pointsy[3]) + cy,
					Math.max(Math.max( Math.max(pointsx[0], pointsx[1]), pointsx[2]), pointsx[3]) + cx,
					Math.max(Math.max( Math.max(pointsy[0], pointsy[1]), pointsy[2]), pointsy[3]) + cy
					);

			return r.contains(x, y);
		}
		
		public void preRender() {
			
			// For example, number 3 shows activeValues[2]; number 0 throws
			// ArrayIndexOutOfBoundsException.
			this.tileText = GameSettings.activeValues[ this.number - 1];
			
			// The bitmap is sized to the text area only, for example width 100, rscale 0.5 and gsx
			// 2 give 100 pixels; a size that truncates to 0 makes createBitmap throw.
			int bmpWidth = (int)(this.tile.textarea.width * this.rscale * Game.gsx);
			int bmpHeight = (int)(this.tile.textarea.height * this.rscale * Game.gsy);

			Bitmap tmp = Bitmap.createBitmap(bmpWidth, bmpHeight,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(tmp);
			// Text is drawn at the bitmap origin; getSprite adds the text area offset when it
			// places the sprite.
			FontManager.DrawText(c, this.tileText, 0, 0,
					(int)(this.tile.fontSize * this.rscale * Game.gsy), bmpWidth, bmpHeight,
					this.textColor);
			this.bmp = tmp;

		}

		
		public void preRender1() {
			
			Random gen = new Random();
			
			int r = gen.nextInt(9)*32-1;
			int g  = gen.nextInt(9)*32-1;
			int b =  gen.nextInt(9)*32-1;
			
			this.color = android.graphics.Color.rgb(r, g, b);			
			
			if (this.tile.bmp != null) {

				this.bmp = Bitmap.createBitmap(this.tile.bmp);

				Bitmap tmp = Bitmap.createBitmap(
						(int) (this.tile.bmp.getWidth() * this.rscale * Game.gsx),
						(int) (this.tile.bmp.getHeight() * this.rscale * Game.gsy),
						Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(tmp);
				
				Rect src = new Rect();
				Rect dst = new Rect();
				src.set(0,0,this.bmp.getWidth(),this.bmp.getHeight());
				dst.set(0,0,tmp.getWidth(),tmp.getHeight());
				

				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);

				c.drawBitmap( this.bmp, src, dst, paint);

				FontManager.DrawText(c, GameSettings.activeValues[ this.number - 1], 
						(int)(this.tile.textarea.x * this.rscale * Game.gsx),
						(int)(this.tile.textarea.y * this.rscale * Game.gsy),
						(int)(this.tile.fontSize * this.rscale * Game.gsy),
						(int)(this.tile.textarea.width * this.rscale * Game.gsx),
						(int)(this.tile.textarea.height * this.rscale * Game.gsy),
						this.textColor
						);

				this.bmp = tmp;

			} else {

				Bitmap tmp = Bitmap.createBitmap(
						(int) (this.tile.textarea.width * Game.gsx),
						(int) (this.tile.textarea.height * Game.gsy),
						Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(tmp);
				FontManager.DrawText(c, GameSettings.activeValues[ this.number - 1], 
						(int)(this.tile.textarea.x * Game.gsx),
						(int)(this.tile.textarea.y * Game.gsy), 
						(int)(this.tile.fontSize * Game.gsy),
						(int)(this.tile.textarea.width * Game.gsx),
						(int)(this.tile.textarea.height * Game.gsy),
						this.textColor);
				this.bmp = tmp;
			}
			
		}

		public Sprite getSprite() {
			// Graphics.bitmap2sprite recycles the bitmap it is given, so this.bmp can't be drawn
			// after this call.
			Sprite textSprite = Graphics.bitmap2sprite(this.bmp);
			
			int tileWidth = (int) (tile.width * this.rscale * Game.gsx);
			int tileHeight = (int) (tile.height * this.rscale * Game.gsy);
			
			if (this.tile.background!=null) {
				// The background sprite takes the full tile size, and the text sprite becomes its
				// child so both move, rotate and scale together.
				sprite = new TileSprite(0, 0, tileWidth, tileHeight,
						Graphics.loadTexture(this.tile.background, this.tile.width, this.tile.height));

				
				if (this.tile.colorize) {
					int c = Graphics.getRandomColor();
					// The color's 0..255 channels are divided by 255 because sprite colors take
					// floats from 0 to 1.
					this.sprite.setColor(Color.red(c)/255f, Color.green(c)/255f, Color.blue(c)/255f );
				}

				if (this.tile.shading != null) {
					// The shading is the same size as the background and is attached before the
					// text, so it sits between the background and the text.
					Sprite shadingSprite = new TileSprite(0, 0, tileWidth, tileHeight,
							Graphics.loadTexture(this.tile.shading, this.tile.width, this.tile.height));
					this.sprite.attachChild(shadingSprite);
				}

				// Position is relative to the parent background sprite, so only the scaled text
				// area offset is needed.
				textSprite.setPosition(
						(float) (tile.textarea.x * this.rscale * Game.gsx),
						(float) (tile.textarea.y * this.rscale * Game.gsy));

				this.sprite.attachChild(textSprite);

			} else {
				this.sprite = textSprite;
			}

			
			// These settings go on the outer sprite only; children inherit them through the
			// parent.
			this.sprite.setPosition((int) (x * Game.gsx), (int) (y * Game.gsy));
			this.sprite.setZIndex(this.sortOrder);
			this.sprite.setRotation(rotate);
			this.sprite.setScale((float) this.scale);
			this.sprite.setVisible(!this.hidden);
			
			this.sprite.setAlpha(alpha);
			
			return sprite;
		}
		
		public Sprite getSprite1() {
			this.sprite = Graphics.bitmap2sprite(this.bmp);
			
			Random r = new Random();
			this.sprite.setColor(r.nextFloat(), r.nextFloat(), r.nextFloat());

			this.sprite.setPosition((int) (x * Game.gsx), (int) (y * Game.gsy));
			this.sprite.setZIndex(this.sortOrder);
			this.sprite.setRotation(rotate);
			this.sprite.setScale((float) this.scale);
			this.sprite.setVisible(!this.hidden);
			
			return sprite;
		}
		
		public void render(Canvas c) {
			
		      // Top-left corner in pixels, like hitTest.
		      int lx = (int)(this.x * Game.gsx);
		      int ly = (int)(this.y * Game.gsy);

		      int tx = this.bmp.getWidth() / 2;
		      int ty = this.bmp.getHeight() / 2;
		 
		      // save and restore keep this tile's transform from leaking into later draws on the
		      // same canvas.
		      c.save();
		      
		      // The canvas origin moves to the bitmap's centre, so the rotation and scale below
		      // pivot on the centre; drawing at (-tx, -ty) then puts the bitmap back around it.
		      c.translate(lx + tx, ly + ty);
		      c.rotate(this.rotate, 0, 0);
		      c.scale((float) this.scale,(float) this.scale);
		      
		      Paint paint = new Paint();
		      paint.setFilterBitmap(true);
		 
		      c.drawBitmap(this.bmp, -tx, -ty, paint);
		      
		      c.restore();
			
		}
		
		/**
		 * Needs getSprite to have been called first. The buffers and textures are read from the
		 * sprite and its children before it is set to null, so a second call throws.
		 */
		public void destroy() {
			for (int i = 0; i < this.sprite.getChildCount(); i++) {
				Sprite child = (Sprite) this.sprite.getChild(i);
				BufferObjectManager.getActiveInstance().unloadBufferObject(child.getVertexBuffer());
				Globals.mAndEngine.getTextureManager().unloadTexture(child.getTextureRegion().getTexture());
			}
			BufferObjectManager.getActiveInstance().unloadBufferObject(this.sprite.getVertexBuffer());		
			Globals.mAndEngine.getTextureManager().unloadTexture(this.sprite.getTextureRegion().getTexture());
			this.sprite.detachSelf();
			this.sprite = null;
			this.bmp.recycle();
		}
		
		public void die() {
			
		}
		
		public void show() {
			this.hidden = false;
			// Needs the sprite from getSprite; the flag alone would only affect sprites built
			// later.
			this.sprite.setVisible(true);
		}
		
		
		public void attachModifier() {
			if (this.entityModifier!=null) {
				// A deep copy is registered so the modifier passed in is not run directly; the
				// field then holds the copy, which lets detachModifier unregister the instance
				// actually running.
				entityModifier = this.entityModifier.deepCopy();
				this.sprite.registerEntityModifier(entityModifier);
			}
		}
		
		public void detachModifier() {
			if (this.entityModifier!=null)  {
				this.sprite.unregisterEntityModifier(this.entityModifier);
			}
			
		}
		
}
