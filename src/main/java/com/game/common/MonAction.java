/*
 * Integer state codes for monsters, numbered 0 to 6 in sequence.
 */
package com.game.common;

public interface MonAction {
	public static final int STAT_STAND = 0;
	public static final int STAT_WALK = 1;
	public static final int STAT_ATTACK = 2;
	public static final int STAT_HIT = 3;  
	public static final int STAT_DEATH = 4; 
	public static final int STAT_BONE = 5; 
	public static final int STAT_CRITICAL = 6;
}
