/*
 * Exposes a current x and y position as two integer getters.
 */
package com.game.common;

public interface IPoint {

	int getCurrentX();
	int getCurrentY();
}
