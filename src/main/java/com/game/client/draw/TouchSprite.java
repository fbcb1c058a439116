/*
 * A Sprite that tells touch handling whether it takes touches and whether touches pass through it.
 * Both are plain flags set from outside.
 */
package com.game.client.draw;

import com.game.graphics.Image;

/**
 * 可触碰的精灵
 * 
 */
public class TouchSprite extends Sprite implements Touchable {

	/**
	 * Starts true, so a new sprite takes touches until setTouchable(false) is called.
	 */
	private boolean touchable=true;
	/**
	 * Starts false, so touches do not pass through by default.
	 */
	private boolean touchPierce;

	public TouchSprite() {
		super();
	}

	public TouchSprite(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public TouchSprite(int x, int y, int width, int height, Image image) {
		super(x, y, width, height, image);
	}

	@Override
	public boolean isTouchPierce() {
		return touchPierce;
	}

	public void setTouchPierce(boolean touchPierce) {
		this.touchPierce = touchPierce;
	}

	@Override
	public boolean isTouchable() {
		return touchable;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

}
