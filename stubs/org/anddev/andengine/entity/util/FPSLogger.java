/*
 * Stand-in for AndEngine (GLES1), which no registry serves: only the members this game calls.
 */
package org.anddev.andengine.entity.util;

/** Would log the frame rate; as nothing registers it, it holds nothing. */
public class FPSLogger {
}
