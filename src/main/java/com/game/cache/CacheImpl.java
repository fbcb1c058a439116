package com.game.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache kept in a map, safe to use from several threads.
 */
public class CacheImpl implements Cache {

	/**
	 * A plain HashMap. Every access goes through a method synchronized on this instance, and null
	 * keys and values are accepted.
	 */
	private final Map<Object, Object> map = new HashMap<Object, Object>();

	/**
	 * @return the value the key held before, or null.
	 */
	@Override
	public synchronized Object set(Object key, Object obj) {
		return map.put(key, obj);
	}

	@Override
	public synchronized Object get(Object key) {
		return map.get(key);
	}

	@Override
	public synchronized Object remove(Object key) {
		return map.remove(key);
	}

	@Override
	public synchronized void clearAll() {
		map.clear();
	}

	@Override
	public synchronized boolean contains(Object key) {
		return map.containsKey(key);
	}
}
