/*
 * Touch event at x,y built with no attached object.
 */
package com.game.event;

public class DownTouchEvent extends TouchEvent {

	public DownTouchEvent(float x, float y) {
		super(x, y);
	}

}
