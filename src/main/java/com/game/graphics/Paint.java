/*
 * Thin wrapper around an Android Paint; the rest of the graphics code draws with it through the
 * public prototype field. Most setters and getters pass straight through, and setAlpha caps values
 * above 255. The color filter is kept in a separate field, which Graphics2D.drawImage installs on
 * the prototype only for the length of one draw. Helper methods build color-matrix filters from a
 * 20-value array or from a single RGB color.
 */
package com.game.graphics;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class Paint {
    public static final int ANTI_ALIAS_FLAG = 1;
    /**
     * The real Android paint, which Graphics2D hands to Canvas calls directly, so changes made
     * here take effect on the next draw.
     */
    public android.graphics.Paint prototype;

    public Paint(int flag) {
        super();
        prototype = new android.graphics.Paint(flag);
    }

    public Paint() {
        super();
        prototype = new android.graphics.Paint();
    }

    public void setColor(int color) {
        prototype.setColor(color);
    }

    public void setTextSize(float t) {
        prototype.setTextSize(t);
    }

    public int getColor() {
        return prototype.getColor();
    }

    public int getAlpha() {
        return prototype.getAlpha();
    }

    public float getTextSize() {
        return prototype.getTextSize();
    }

    public void getTextWidths(String text, int start, int end, float[] widths) {
        prototype.getTextWidths(text, start, end, widths);
    }

    public Object getStyle() {
        return prototype.getStyle();
    }

    public void setStyle(Object style) {
        prototype.setStyle((android.graphics.Paint.Style) style);
    }

    public float getStrokeWidth() {
        return prototype.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        prototype.setStrokeWidth(strokeWidth);
    }

    /**
     * Only the upper bound is clamped: 300 becomes 255, while a negative value is passed on
     * unchanged.
     */
    public void setAlpha(int alpha) {
        if (alpha > 255)
            alpha = 255;
        prototype.setAlpha(alpha);
    }

    public void setAntiAlias(boolean value) {
        prototype.setAntiAlias(value);
    }

    /**
     * setColorFilter does not set this on prototype; Graphics2D.drawImage installs it for one draw
     * and then restores the prototype's own filter.
     */
    private ColorMatrixColorFilter colorFilter;

    /**
     * Any non-null value must be a ColorMatrixColorFilter, or the cast throws ClassCastException.
     */
    public void setColorFilter(Object value) {
        if (value == null)
            colorFilter = null;
        else
            colorFilter = (ColorMatrixColorFilter) value;
    }

    public ColorMatrixColorFilter getColorFilter() {
        return colorFilter;
    }

    /**
     * ColorMatrix.set reads a 4 x 5 row-major matrix, so the array needs 20 values.
     */
    public ColorMatrixColorFilter getColorFilter(float[] array) {
        ColorMatrix mColorMatrix = new ColorMatrix();
        mColorMatrix.set(array);
        return new ColorMatrixColorFilter(mColorMatrix);
    }

    /**
     * Builds a matrix in which each output color channel is the sum of the source's red, green and
     * blue, times that channel of color, times c, while alpha passes through. With color 0 every
     * pixel turns black and keeps its alpha. Only the low 24 bits of color are read.
     */
    public Object getColorFilter(final int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = (color) & 0xff;

        final float c = 0.00130718954248366f;

        return getColorFilter(new float[]{
                r * c, r * c, r * c, 0, 0,
                g * c, g * c, g * c, 0, 0,
                b * c, b * c, b * c, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Styles are exposed as Object so that callers need no Android type; setStyle casts them back.
     */
    public static class Style {
        public static final Object FILL = android.graphics.Paint.Style.FILL;
        public static final Object STROKE = android.graphics.Paint.Style.STROKE;
    }
}
