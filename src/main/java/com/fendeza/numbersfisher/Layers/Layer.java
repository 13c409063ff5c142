package com.fendeza.numbersfisher.Layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import java.util.ArrayList;

/**
 * Holds drawable items and redraws them all on a canvas once the layer has been marked invalid.
 */
public class Layer {
	
	public ArrayList<LayerObject> items = new ArrayList<LayerObject>();
	private Boolean invalidated = false;

	public void Render(Canvas c) {
		if (invalidated) {
		
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			
			// TODO: Render every item to separate image - render once, use ever
			
			// TODO: Render to bitmap
			
			int len = this.items.size();
			// Items are drawn in list order, so later-attached items paint over earlier ones.
			for (int i=0; i<len; i++) {
				this.items.get(i).Render(c);
			}
			
		}
	}
	
	/**
	 * Duplicates are ignored, and only an actual change marks the layer invalid.
	 */
	public void Attach(LayerObject item) {
		if (!this.items.contains(item)) {
			this.items.add(item);
			this.Invalidate();
		}
	}
	
	public void Detach(LayerObject item) {
		if (this.items.contains(item)) {
			this.items.remove(item);
			this.Invalidate();
		}
	}
	
	private void UpdateRenderQueue() {
		// TODO: Update render queue (sort in z-order)
	}
	
	public void Invalidate() {
		this.invalidated = true;
		this.UpdateRenderQueue();
	}
	
}
