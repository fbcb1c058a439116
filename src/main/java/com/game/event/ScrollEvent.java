/*
 * Touch event that keeps the touch point, a float target point and a scroll delta. Target and
 * scroll each have raw float getters and rounded canvas getters.
 */
package com.game.event;

public class ScrollEvent extends TouchEvent {
	private float targetX;
	private float targetY;
	private float scrollX;
	private float scrollY;
	
	
	public ScrollEvent(float x, float y, float targetX, float targetY, float scrollX, float scrollY, Object attach) {
		super(x, y, attach);
		this.targetX = targetX;
		this.targetY = targetY;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	/**
	 * Exact float comparison: only a delta of exactly 0 on both axes counts as over, so 0.0001
	 * does not.
	 */
	public boolean isScrollOver() {
		return scrollX == 0 && scrollY == 0;
	}

	@Override
	public String toString() {
		// Appends the rounded target after the parent's rounded touch point, for example a target
		// of 5.5,2.4 prints as "6,2".
		return super.toString() + "  " + getTargetCanvasX() + "," + getTargetCanvasY();
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}
	

	public int getTargetCanvasX() {
		return Math.round(targetX);
	}

	public int getTargetCanvasY() {
		return Math.round(targetY);
	}

	public float getScrollX() {
		return scrollX;
	}

	public float getScrollY() {
		return scrollY;
	}
	
	public int getScrollCanvasX() {
		return Math.round(scrollX);
	}

	public int getScrollCanvasY() {
		return Math.round(scrollY);
	}
	

}
