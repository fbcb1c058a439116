/*
 * Byte seat indexes for equipped items, running from 0 to 12 without gaps, so they fit a
 * thirteen-element array.
 */
package com.game.common;

public interface StateItemSeats {
	public byte HAIR = 0;
	public byte SKIN = 1;
	public byte WEAPON = 2;
	public byte TORQUE = 3;
	public byte DEMAL = 4;
	public byte BANGLE_RIGHT = 5;
	public byte BANGLE_LEFT = 6;
	public byte RING_RIGHT = 7;
	public byte RING_LEFT = 8;
	public byte HSF = 9;
	public byte YD = 10;
	public byte XZ = 11;
	public byte BS = 12;
}
