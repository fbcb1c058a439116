/*
 * Answers whether the given x, y position can be moved onto.
 */
package com.game.common;

public interface IPathData {

	boolean canMove(int x, int y);
}
