/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/** A bitmap placed at a position of a texture atlas. */
public interface IBitmapTextureAtlasSource {

	int getTexturePositionX();

	int getTexturePositionY();

	void setTexturePositionX(int pTexturePositionX);

	void setTexturePositionY(int pTexturePositionY);

	int getWidth();

	int getHeight();

	IBitmapTextureAtlasSource deepCopy();

	Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
