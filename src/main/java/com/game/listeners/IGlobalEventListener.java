package com.game.listeners;

import com.game.common.Event;

/**
 * 全局事件监听器: 在精灵自身的监听器之前判断事件
 */
public interface IGlobalEventListener {

	/**
	 * @return true:交给精灵的监听器
	 * @return false:拦截
	 */
	boolean onEvent(Event event);
}
