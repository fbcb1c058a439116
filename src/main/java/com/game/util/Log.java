/*
 * Sends debug messages to Android's log, with a default tag.
 */
package com.game.util;

public class Log {
	public static void d(Object msg){
		d("GAME-DEBUG",msg);
	}
	public static void d(String tag, Object msg){
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
