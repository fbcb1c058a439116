package com.game.graphics;

import android.graphics.Bitmap;

/**
 * Whole-image blend for magic and effects: type's top byte is the alpha given to every pixel, its
 * low three bytes the darkest colour (per channel) that becomes fully transparent. 0xa8000000
 * clears black and leaves the rest at alpha 0xa8; 0x40202020 also clears near-black.
 */
public class TransBitmapFilter implements BitmapFilter, RGBImageFilter {

	@Override
	public Bitmap doFilter(Bitmap in, int type) {
		// Uses the same pixel loop as the colour key, with this class's per-pixel rule.
		return TransColorBitmapFilter.filter(this, in, type);
	}

	@Override
	public int filterRGB(int x, int y, int rgb, int type) {
		// Channels are compared in place under their masks, so no shift is needed. A pixel is
		// cleared only when all three channels are at or below the threshold.
		if ((rgb & 0xff0000) <= (type & 0xff0000) && (rgb & 0xff00) <= (type & 0xff00)
				&& (rgb & 0xff) <= (type & 0xff)) {
			return 0;
		}
		// The source alpha is dropped and replaced by type's top byte.
		return (type & 0xff000000) | (rgb & 0xffffff);
	}
}
