/*
 * An updatable Runnable that takes a Runnable and can be stopped or started at once.
 */
package com.game.common;

public interface IPulsator extends IUpdate,Runnable {

	void setRunnable(Runnable runnable);

	void stop();

	void startNow();

}
