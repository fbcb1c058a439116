/*
 * Maps one pixel's color at a given position to a new color, with the filter chosen by an integer
 * type.
 */
package com.game.graphics;

public interface RGBImageFilter {
	
	public int filterRGB(final int x, final int y, final int rgb,int type);
	
}
