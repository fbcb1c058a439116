/*
 * Byte codes for sex: MAN is 0 and WOMAN is 1.
 */
package com.game.common;

public interface SexStatus {

	public byte MAN = 0;
	public byte WOMAN = 1;
}
