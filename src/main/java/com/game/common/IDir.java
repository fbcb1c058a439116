package com.game.common;

/**8位方向*/
public interface IDir {
	/**
	 * The eight directions go clockwise from north in steps of 45 degrees.
	 */
	public final static byte DIR_NORTH = 0;//北
	public final static byte DIR_NORTH_EAST = 1;//北东
	public final static byte DIR_EAST = 2;//东
	public final static byte DIR_EAST_SOUTH = 3;//东南
	public final static byte DIR_SOUTH = 4;//南
	public final static byte DIR_WEST_SOUTH = 5;//西南
	public final static byte DIR_WEST = 6;//西
	public final static byte DIR_WEST_NORTH = 7;//西北
}
