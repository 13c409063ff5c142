/*
 * Provides a static log call taking a key and a message; its body does nothing with them, so calls
 * produce no output.
 */
package com.fendeza.numbersfisher;

public class Logger {
	public static void log(String key, String message){
	}
}
