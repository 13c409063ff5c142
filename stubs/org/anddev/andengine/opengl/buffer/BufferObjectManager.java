/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.buffer;

/** Would release buffers from the graphics memory; nothing is drawn, so there is none to free. */
public class BufferObjectManager {

	private static final BufferObjectManager INSTANCE = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return INSTANCE;
	}

	public void unloadBufferObject(final BufferObject pBufferObject) {
	}
}
