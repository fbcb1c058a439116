/*
 * Keeps resources in a two-level map, class then key, creating a class's inner map on its first
 * set. Clearing swaps in a fresh map and then destroys each old non-null value while holding that
 * value's lock.
 */
package com.game.resource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SampleResourceManager implements ResourceManager {

	private Map<Class<? extends Resource>, Map<Object, Resource<?>>> resourceMaps = new HashMap<Class<? extends Resource>, Map<Object, Resource<?>>>();

	protected Map<Object, Resource<?>> getResourceMap(Class<?> clz) {
		return resourceMaps.get(clz);
	}

	public <T extends Resource> T setResource(Class<T> clz, Object key, T t) {
		if (!resourceMaps.containsKey(clz)) {
			resourceMaps.put(clz, new HashMap<Object, Resource<?>>());
		}

		Map<Object, Resource<?>> resources = getResourceMap(clz);
		// Returns the resource previously stored under the key, or null if there was none.
		return (T) resources.put(key, t);
	}

	public <T extends Resource> T removeResource(Class<T> clz, Object key) {
		if (!resourceMaps.containsKey(clz)) {
			return null;
		}

		Map<Object, Resource<?>> resources = getResourceMap(clz);
		return (T) resources.remove(key);
	}

	@SuppressWarnings("unchecked")
	public <T extends Resource> T getResource(Class<T> clz, Object key) {
		Map<Object, Resource<?>> map = getResourceMap(clz);
		return (T) (map != null ? map.get(key) : null);
	}

	@SuppressWarnings("rawtypes")
	public void clear(Class clz) {
		// The fresh map goes in before teardown, so lookups during destruction already find
		// nothing.
		Map<Object, Resource<?>> map = resourceMaps.put(clz, new HashMap<Object, Resource<?>>());
		if (map == null || map.isEmpty()) {
			return;
		}

		for (Map.Entry<Object, Resource<?>> res : map.entrySet()) {
			Resource<?> val = res.getValue();
			if (val == null) {
				continue;
			}

			synchronized (val) {
				res.getValue().destroy();
			}
		}
	}

	public void clearAll() {
		Set<Class<? extends Resource>> set = resourceMaps.keySet();
		// clear only replaces values of keys already present, which is not a structural change, so
		// iterating the key set here does not throw ConcurrentModificationException.
		for (Class<? extends Resource> clz : set) {
			clear(clz);
		}
	}
}
