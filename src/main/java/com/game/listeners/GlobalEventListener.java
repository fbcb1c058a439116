/*
 * Runs every event past the registered global listeners in the order they were added. The first
 * listener that returns false stops the pass and makes the result false.
 */
package com.game.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.game.common.Event;

/**
 * 全局事件监听器列表: 每个事件依次交给所有监听器, 任何一个返回 false 即拦截.
 */
public final class GlobalEventListener {

	/**
	 * A CopyOnWriteArrayList lets onEvent iterate while another thread adds a listener. A listener
	 * added during a pass is not seen by that pass.
	 */
	private static final List<IGlobalEventListener> listeners = new CopyOnWriteArrayList<IGlobalEventListener>();

	private GlobalEventListener() {
	}

	public static void addListener(IGlobalEventListener listener) {
		listeners.add(listener);
	}

	public static boolean onEvent(Event event) {
		for (IGlobalEventListener listener : listeners) {
			// Later listeners never see a blocked event. With no listeners at all, the result is
			// true.
			if (!listener.onEvent(event)) {
				return false;
			}
		}
		return true;
	}
}
