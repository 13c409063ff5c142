/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image of the app's assets. The asset is opened at once, so a missing or unreadable one fails
 * here, and the source has the image's size.
 */
public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

	private final Context mContext;
	private final String mAssetPath;
	private final int mWidth, mHeight;
	private int mTexturePositionX, mTexturePositionY;

	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		mContext = pContext;
		mAssetPath = pAssetPath;
		// The whole image is decoded only to read its size, where AndEngine decodes just the
		// bounds.
		final Bitmap bitmap = onLoadBitmap(Bitmap.Config.ARGB_8888);
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		bitmap.recycle();
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		try {
			final InputStream in = mContext.getAssets().open(mAssetPath);
			try {
				final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				// Here an unreadable or missing asset throws. AndEngine logs the failure instead,
				// so its onLoadBitmap returns null and its constructor leaves the size at zero.
				if (bitmap == null) {
					throw new IllegalArgumentException("Not an image: " + mAssetPath);
				}
				return bitmap;
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed to load asset: " + mAssetPath, e);
		}
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public int getTexturePositionX() {
		return mTexturePositionX;
	}

	@Override
	public int getTexturePositionY() {
		return mTexturePositionY;
	}

	@Override
	public void setTexturePositionX(final int pTexturePositionX) {
		mTexturePositionX = pTexturePositionX;
	}

	@Override
	public void setTexturePositionY(final int pTexturePositionY) {
		mTexturePositionY = pTexturePositionY;
	}

	@Override
	public AssetBitmapTextureAtlasSource deepCopy() {
		return new AssetBitmapTextureAtlasSource(mContext, mAssetPath);
	}
}
