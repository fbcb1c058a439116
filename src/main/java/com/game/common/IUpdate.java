/*
 * Receives one update call per tick, with the tick value passed in.
 */
package com.game.common;

public interface IUpdate {

	void update(long tick);
}
