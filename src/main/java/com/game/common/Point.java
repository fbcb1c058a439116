/*
 * A mutable x,y pair with public fields that compares by value. It works as a hash key only while
 * its fields are not changed after it is stored.
 */
package com.game.common;

/**
 * 坐标点 (可变, 按值比较)
 */
public class Point implements IPoint {

	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int getCurrentX() {
		return x;
	}

	@Override
	public int getCurrentY() {
		return y;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Point))
			return false;
		Point p = (Point) obj;
		return p.x == x && p.y == y;
	}

	@Override
	public int hashCode() {
		// For example, (2,3) hashes to 2*31+3=65. Points that are equal always give equal hashes,
		// as equals requires.
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return "Point[" + x + "," + y + "]";
	}
}
