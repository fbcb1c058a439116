/*
 * Byte status codes: NORMAL is 0 and LOCK is 1.
 */
package com.game.common;

public interface Status {

	public byte NORMAL = 0;
	public byte LOCK = 1;
}
