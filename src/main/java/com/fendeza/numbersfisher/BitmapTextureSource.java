/*
 * Wraps a Bitmap that is already in memory as an AndEngine atlas source. Each load returns a new
 * immutable ARGB_8888 copy of the wrapped bitmap, whatever config the engine asks for, while clone
 * wraps the same bitmap reference.
 */
package com.fendeza.numbersfisher;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureSource implements IBitmapTextureAtlasSource {
    Bitmap mBitmap;

    public BitmapTextureSource(Bitmap bmp) {
        super();
        this.mBitmap = bmp;
    }

    @Override
    public BitmapTextureSource clone() {
        return new BitmapTextureSource(this.mBitmap);
    }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        // Because a copy is returned, the wrapped bitmap is left untouched by anything done to the
        // loaded one, and it can be loaded again.
        return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public int getTexturePositionX() {
        return 0;
    }

    @Override
    public int getTexturePositionY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public IBitmapTextureAtlasSource deepCopy() {
        return null;
    }

    @Override
    public void setTexturePositionX(int pTexturePositionX) {

    }

    @Override
    public void setTexturePositionY(int pTexturePositionY) {

    }

}
