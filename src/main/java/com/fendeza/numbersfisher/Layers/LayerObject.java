/*
 * Base renderable item for a Layer; its Render draws nothing here.
 */
package com.fendeza.numbersfisher.Layers;

import android.graphics.Canvas;

public class LayerObject {

	public void Render(Canvas c) {
		
	}
	
}
