package com.game.event;

/**
 * Touch event at x,y; the attached object is null unless the three-argument constructor is used.
 */
public class LongPressEvent extends TouchEvent {

	public LongPressEvent(float x, float y) {
		super(x, y);
	}

	public LongPressEvent(float x, float y, Object attach) {
		super(x, y, attach);
	}

}
