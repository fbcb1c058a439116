package com.game.event;

/**
 * Size change to a new width and height.
 */
public class ResizeEvent extends GenericEvent {
	private int width;
	private int height;

	/**
	 * Uses GenericEvent's no-arg constructor, unlike KeyboardEvent, which passes an attachment.
	 */
	public ResizeEvent(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
