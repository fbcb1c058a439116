/*
 * Base class for touch events, holding float coordinates and setting order to ORDER_TOP_TO_FOOT.
 * The canvas getters round to int with Math.round, so 2.5 becomes 3 and -2.5 becomes -2. toString
 * appends the rounded point to the parent's text.
 */
package com.game.event;

public class TouchEvent extends GenericEvent {
	private float x;
	private float y;

	public TouchEvent(float x, float y, Object attach) {
		super(attach);
		this.x = x;
		this.y = y;
		this.order = ORDER_TOP_TO_FOOT;
	}

	public TouchEvent(float x, float y) {
		this(x, y, null);
	}

	@Override
	public String toString() {
		return super.toString() + " " + getCanvasX() + "," + getCanvasY();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getCanvasX() {
		return Math.round(getX());
	}

	public int getCanvasY() {
		return Math.round(getY());
	}

}
