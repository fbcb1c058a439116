package com.game.event;

/**
 * Touch event at x,y that passes its attached object up to GenericEvent.
 */
public class ShowPressEvent extends TouchEvent {

	public ShowPressEvent(float x, float y, Object attach) {
		super(x, y, attach);
	}

}
