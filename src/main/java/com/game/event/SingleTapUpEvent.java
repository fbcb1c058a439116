package com.game.event;

/**
 * Touch event at x,y; the int constructor widens to float and attaches null.
 */
public class SingleTapUpEvent extends TouchEvent {

	public SingleTapUpEvent(int x, int y) {
		super(x, y);
	}

	public SingleTapUpEvent(float x, float y, Object attach) {
		super(x, y, attach);
	}

}
