package com.game.event;

import com.game.common.ISprite;

/**
 * Lets an object handle events on behalf of an owner sprite.
 */
public interface EventProxy {
	public void setEventOwner(ISprite owner);

	/**
	 * Shares the listeners of the owner.
	 * 
	 * @param owner
	 */
	public void setShareListeners(ISprite owner);
}
