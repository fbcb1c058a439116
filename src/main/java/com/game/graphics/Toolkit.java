package com.game.graphics;

/**
 * Makes the Android bitmaps the images draw into.
 */
public class Toolkit {

	/**
	 * A blank, mutable ARGB_8888 bitmap, fully transparent.
	 */
	public static android.graphics.Bitmap createBitmap(int w, int h) {
		// Android throws IllegalArgumentException when the width or height is 0 or less.
		return android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
	}
}
