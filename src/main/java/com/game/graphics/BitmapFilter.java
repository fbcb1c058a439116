/*
 * Takes an Android bitmap and returns a filtered bitmap, with the filter chosen by an integer
 * type.
 */
package com.game.graphics;

public interface BitmapFilter {
    public android.graphics.Bitmap doFilter(android.graphics.Bitmap in, int type);
}
