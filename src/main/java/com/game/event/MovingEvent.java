package com.game.event;

/**
 * Carries the same move offsets as MovedEvent, including transfer starting false, under a distinct
 * type.
 */
public class MovingEvent extends MovedEvent {

	public MovingEvent(int mx, int my) {
		super(mx, my);
	}

}
