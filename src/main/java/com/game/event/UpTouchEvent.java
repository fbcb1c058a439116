/*
 * Touch event at x,y built with no attached object.
 */
package com.game.event;

public class UpTouchEvent extends TouchEvent {

	public UpTouchEvent(float x, float y) {
		super(x, y);
	}

}
