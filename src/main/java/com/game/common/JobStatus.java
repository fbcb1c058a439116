/*
 * Byte codes for the three character jobs, numbered 0 to 2.
 */
package com.game.common;

public interface JobStatus {

	/**战士*/
	public final static byte WAR = 0;
	/**法师*/
	public final static byte MANA = 1;
	/**道士*/
	public final static byte DAO = 2;
}
