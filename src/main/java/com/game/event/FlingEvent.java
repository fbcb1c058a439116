/*
 * Touch event that adds a fling offset to the start point. The target getters add that offset to x
 * and y before rounding, so x 10.4 with flingX 5.3 gives round(15.7) = 16.
 */
package com.game.event;

public class FlingEvent extends TouchEvent {
	private float flingX;
	private float flingY;

	public FlingEvent(float x, float y, float flingX, float flingY, Object attach) {
		super(x, y, attach);
		this.flingX = flingX;
		this.flingY = flingY;
	}

	public float getFlingX() {
		return flingX;
	}

	public float getFlingY() {
		return flingY;
	}

	public int getTargetCanvasX() {
		return Math.round(getX() + flingX);
	}

	public int getTargetCanvasY() {
		return Math.round(getY() + flingY);
	}

}
