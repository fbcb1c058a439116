/*
 * Pools ArrayKey instances. createKey pops a recycled key and sets its array, or makes a new one
 * when the pool is empty, and recycle clears and pushes back only ArrayKeys.
 */
package com.game.cache;

import java.util.Stack;

public class KeyFactory {

	private static final Stack<ArrayKey> arrayRecycle = new Stack<ArrayKey>();

	public static synchronized Key<?> createKey(Object... objs) {
		ArrayKey akey;
		if (arrayRecycle.empty()) {
			akey = new ArrayKey(objs);
		} else {
			akey = arrayRecycle.pop();
			akey.t = objs;
		}
		return akey;
	}

	public static void recycle(Key<?> key) {
		if (key instanceof ArrayKey) {
			ArrayKey akey = (ArrayKey) key;
			akey.t = null;
			arrayRecycle.push(akey);
		}
	}
}
