package com.game.graphics;

import android.graphics.Bitmap;

/**
 * Colour key: every pixel equal to type (e.g. 0xff000000, opaque black) becomes fully
 * transparent (0); the others are kept.
 */
public class TransColorBitmapFilter implements BitmapFilter, RGBImageFilter {

	@Override
	public Bitmap doFilter(Bitmap in, int type) {
		return filter(this, in, type);
	}

	@Override
	public int filterRGB(int x, int y, int rgb, int type) {
		// The comparison includes alpha, so 0xff000000 does not match 0x00000000.
		return rgb == type ? 0 : rgb;
	}

	/**
	 * Runs f over every pixel and writes the result back, into in when it is mutable, else into a
	 * mutable copy. A null bitmap gives null.
	 */
	static Bitmap filter(RGBImageFilter f, Bitmap in, int type) {
		if (in == null)
			return null;
		// A mutable input is changed in place and returned, so every holder of it sees the change.
		Bitmap out = in.isMutable() ? in : in.copy(Bitmap.Config.ARGB_8888, true);
		int w = out.getWidth(), h = out.getHeight();
		// Holds w*h ints at once: 256x256 gives 65536 ints, 256 KB.
		int[] pixels = new int[w * h];
		out.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The row stride is w, the same stride given to getPixels and setPixels.
				int i = y * w + x;
				pixels[i] = f.filterRGB(x, y, pixels[i], type);
			}
		}
		// Decoded bitmaps may be marked opaque; the new alpha must count when drawn.
		out.setHasAlpha(true);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}
}
