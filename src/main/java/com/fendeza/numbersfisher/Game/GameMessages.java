/*
 * Six feedback words taken from string resources are pre-rendered into one vertical strip bitmap.
 * The strip is uploaded as an AndEngine texture, and any word is shown as a short animated sprite.
 * The constructor runs preRender, which fills texture and dimensions; initSprites must be called
 * after it and before show, because show reads mTexture. Each show call builds its own region and
 * sprite, and the sprite removes itself from the scene when its animation ends.
 */
package com.fendeza.numbersfisher.Game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.fendeza.numbersfisher.BitmapTextureSource;
import com.fendeza.numbersfisher.FontManager.FontManager;
import com.fendeza.numbersfisher.Globals;
import com.fendeza.numbersfisher.NumbersFisherApp;
import com.fendeza.numbersfisher.R;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class GameMessages {

    /**
     * These values index dimensions and must follow the order of the bitmaps array in preRender.
     */
    public static int MESSAGE_MISS = 0;
    public static int MESSAGE_MISS_PENALTY = 1;
    public static int MESSAGE_GOOD = 2;
    public static int MESSAGE_NICE = 3;
    public static int MESSAGE_GREAT = 4;
    public static int MESSAGE_PERFECT = 5;

    private TextureRegion[] regions;
    private Bitmap texture;
    BitmapTextureAtlas mTexture;
    private Rect[] dimensions;

    private int fontSize;

    public GameMessages(int fontSize) {
        super();
        this.fontSize = fontSize;
        preRender();
    }

    public void initSprites() {
        int bmpWidth = texture.getWidth();
        int bmpHeight = texture.getHeight();

        // Atlas sides are rounded up to powers of two, so a 180x300 strip gets a 256x512 atlas;
        // the strip is placed at 0,0, so the rects in dimensions are also atlas coordinates.
        int width = MathUtils.nextPowerOfTwo(bmpWidth);
        int height = MathUtils.nextPowerOfTwo(bmpHeight);

        mTexture = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR);
        BitmapTextureSource bts = new BitmapTextureSource(texture);

		mTexture.addTextureAtlasSource(bts, 0, 0);
		Globals.getAndEngine().getTextureManager().loadTexture(mTexture);
	}

    /**
     * msg must be 0..5; the sprite is moved so its centre sits at (x, y), so a 120x50 message at
     * (200, 100) is placed at (140, 75).
     */
    public void show(final Scene scene, int msg, float x, float y) {
        TextureRegion tr = new TextureRegion(mTexture, dimensions[msg].left, dimensions[msg].top, dimensions[msg].width(), dimensions[msg].height());
        final Sprite sprite = new Sprite(dimensions[msg].left, dimensions[msg].top, dimensions[msg].width(), dimensions[msg].height(), tr);
        final int posX = (int) (x - sprite.getWidth() / 2.0f);
        final int posY = (int) (y - sprite.getHeight() / 2.0f);
        sprite.setPosition(posX, posY);
        // The path moves the sprite 30 units up from its start.
        final PathModifier.Path path = new PathModifier.Path(2).to(posX, posY).to(posX, posY - 30);
        // For 0.2 s the sprite grows from x 0.5 and y 0 to full size, with alpha set to 1 at once;
        // then for 0.3 s it fades to 0 while rising, for 0.5 s in all before the listener fires.
        SequenceEntityModifier loop = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
                // Removal is deferred to the update thread instead of detaching the child while
                // the scene is being updated.
                Globals.mAndEngine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        scene.detachChild(sprite);
                        // Each show creates a new sprite, so its vertex buffer is released here
                        // along with it.
                        BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
                        scene.sortChildren();
                    }
                });
            }
        },
                new ParallelEntityModifier(
                         new ScaleModifier(0.2f, 0.5f, 1.00f, 0.00f, 1.00f)
                        ,new AlphaModifier(0.001f, 1.00f, 1.00f)
                        )
                , new ParallelEntityModifier(
                         new AlphaModifier(0.3f, 1.00f, 0.00f)
                        ,new PathModifier(0.3f, path)
                        )
        );
        sprite.registerEntityModifier(loop);

        // z 500 with sortChildren keeps the message above children with lower z-index.
        sprite.setZIndex(500);
        scene.attachChild(sprite);
        scene.sortChildren();
    }

    /**
     * The bitmaps are stacked top to bottom: the strip is as wide as the widest and as tall as
     * their sum, and each rect records one band; widths 120 and 150 with heights 40 and 45 give a
     * 150x85 strip with a second rect of (0,40,150,85).
     */
    public void preRender() {
        Resources res = NumbersFisherApp.getAppContext().getResources();
        Bitmap goodBmp = generateMessageBmp(res.getString(R.string.good), fontSize, 0);
        Bitmap niceBmp = generateMessageBmp(res.getString(R.string.nice), fontSize, 0);
        Bitmap greatBmp = generateMessageBmp(res.getString(R.string.great), fontSize, 0);
        Bitmap perfectBmp = generateMessageBmp(res.getString(R.string.perfect), fontSize, 0);
        Bitmap missBmp = generateMessageBmp(res.getString(R.string.miss), fontSize, 1);
        Bitmap missPenaltyBmp = generateMessageBmp(res.getString(R.string.miss_penalty), fontSize, 1);
        // This order must match the MESSAGE_* indices.
        Bitmap[] bitmaps = new Bitmap[]{missBmp, missPenaltyBmp, goodBmp, niceBmp, greatBmp, perfectBmp};
        dimensions = new Rect[bitmaps.length];

        int width = 0;
        int height = 0;
        for (int i = 0, len = bitmaps.length; i < len; i++) {
            width = Math.max(width, bitmaps[i].getWidth());
            height += bitmaps[i].getHeight();
        }
        texture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(texture);
        int x = 0;
        int y = 0;
        for (int i = 0, len = bitmaps.length; i < len; i++) {
            c.drawBitmap(bitmaps[i], x, y, null);
            dimensions[i] = new Rect(x, y, x + bitmaps[i].getWidth(), y + bitmaps[i].getHeight());
            y += bitmaps[i].getHeight();
            // Sources are recycled once copied; only the strip is kept.
            bitmaps[i].recycle();
        }
    }

    /**
     * @param type 0 - good, 1 - bad
     */
    private Bitmap generateMessageBmp(String message, int fontSize, int type) {
        // Type 0 gives a yellow gradient fill with a black outline, and any other type gives a red
        // fill with a white outline; both outlines get a black shadow of radius 3.
        Typeface tf = FontManager.gameMessages;
        int color = 0xffff0000;
        if (type == 0) {
        	color = 0xffffff00;
        }
        int bw = 3;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setTypeface(tf);
        paint.setTextSize(fontSize);
        paint.setStrokeWidth(bw);
        if (type == 0) {
        	paint.setColor(0xff000000);
        } else {
        	paint.setColor(0xffffffff);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setShadowLayer(3, 0, 0, 0xff000000);

        Rect bounds = new Rect();
        paint.getTextBounds(message, 0, message.length(), bounds);
        // There are 10 extra pixels of width and 20 of height for stroke and shadow, and the text
        // starts at x 5 with its baseline 5 below the bounds height.
        Bitmap bmp = Bitmap.createBitmap(bounds.width() + 10, bounds.height() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawText(message, 5, bounds.height() + 5, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // A radius of 0 turns the shadow off for the fill pass.
        paint.setShadowLayer(0, 0, 0, Color.WHITE);
        if (type == 0) {
        	// The gradient runs down the full bitmap height, and while set this shader replaces
        	// the solid color for the fill.
        	paint.setShader(new LinearGradient(0, 0, 0, bmp.getHeight(), Color.parseColor("#Ffff00"), Color.parseColor("#FFdd00"), Shader.TileMode.MIRROR));
        }
        canvas.drawText(message, 5, bounds.height() + 5, paint);

        return bmp;
    }
}
