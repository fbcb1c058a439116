/*
 * Flags for whether an object takes touches and whether touches pass through it.
 */
package com.game.client.draw;

public interface Touchable {
	boolean isTouchable();
	boolean isTouchPierce();
}
