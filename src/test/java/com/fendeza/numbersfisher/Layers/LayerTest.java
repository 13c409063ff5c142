/*
 * Checks that a Layer built with no arguments renders its attached object exactly once when the
 * layer itself is rendered on a 2-by-2 bitmap canvas.
 */
package com.fendeza.numbersfisher.Layers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerTest {

	@Test
	public void aNewLayerRendersWhatIsAttached() {
		final int[] rendered = { 0 };
		Layer layer = new Layer();
		layer.Attach(new LayerObject() {
			@Override
			public void Render(Canvas c) {
				rendered[0]++;
			}
		});
		layer.Render(new Canvas(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
		assertEquals(1, rendered[0]);
	}
}
