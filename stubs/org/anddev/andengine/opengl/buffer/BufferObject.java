/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.opengl.buffer;

/** A sprite's vertex buffer; nothing is drawn, so it holds no data. */
public class BufferObject {
}
