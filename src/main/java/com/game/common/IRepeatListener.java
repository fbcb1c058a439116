/*
 * Receives start, stop and pause callbacks, each given the Repeator involved.
 */
package com.game.common;

public interface IRepeatListener {

	void onStart(Repeator repeator);

	void onStop(Repeator repeator);

	void onPause(Repeator repeator);
}
