/*
 * Touch event at x,y that passes its attached object up to GenericEvent.
 */
package com.game.event;

public class DragDownEvent extends TouchEvent {

	public DragDownEvent(float x, float y, Object attach) {
		super(x, y, attach);
	}

}
