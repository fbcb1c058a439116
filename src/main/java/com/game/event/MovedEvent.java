/*
 * Event carrying integer move offsets. The constructor sets transfer false, so isTransfer starts
 * false.
 */
package com.game.event;

public class MovedEvent extends GenericEvent {
	private int moveX;
	private int moveY;

	public int getMoveX() {
		return moveX;
	}

	public int getMoveY() {
		return moveY;
	}

	public MovedEvent(int mx, int my) {
		moveX = mx;
		moveY = my;
		transfer = false;
	}

}
