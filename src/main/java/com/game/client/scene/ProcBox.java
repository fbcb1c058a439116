package com.game.client.scene;

import com.game.client.draw.Sprite;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Rect;

/**
 * HP/MP gauge: the left half shows the first image and the right half the second, each filled
 * from the bottom up to its value.
 */
public class ProcBox extends Sprite {
	private Image leftImg;
	private Value leftValue;
	private Image rightImg;
	private Value rightValue;
	/**
	 * Shared by both halves; drawValue sets both rects before every draw.
	 */
	private Rect src = new Rect();
	private Rect dst = new Rect();

	public ProcBox(Image leftImg, Value leftValue, Image rightImg, Value rightValue) {
		this.leftImg = leftImg;
		this.leftValue = leftValue;
		this.rightImg = rightImg;
		this.rightValue = rightValue;
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		// For odd widths the extra pixel goes to the right half: width 101 gives 50 and 51.
		int half = getWidth() / 2;
		drawValue(g, leftImg, leftValue, x, y, half);
		drawValue(g, rightImg, rightValue, x + half, y, getWidth() - half);
	}

	/**
	 * Draws the lower part of the image, as high as the value (0..1) of the box height.
	 */
	private void drawValue(Graphics2D g, Image img, Value value, int x, int y, int width) {
		// Clamped to 0..1, so out-of-range values neither overdraw nor invert.
		float v = Math.max(0, Math.min(1, value.getValue()));
		if (img == null || v <= 0)
			return;
		// The box and the image are scaled separately, so the slice is stretched to fit: value
		// 0.5, box 40 and image 60 draw the bottom 30 image rows into the bottom 20 box rows.
		int h = Math.round(getHeight() * v);
		int ih = Math.round(img.getHeight() * v);
		src.set(0, img.getHeight() - ih, img.getWidth(), img.getHeight());
		dst.set(x, y + getHeight() - h, x + width, y + getHeight());
		g.drawImage(img, src, dst);
	}

	public interface Value {
		/**
		 * @return 0..1
		 */
		float getValue();
	}
}
