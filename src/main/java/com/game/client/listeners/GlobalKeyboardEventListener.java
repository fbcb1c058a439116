/*
 * Filters global keyboard events: an event whose source is a TextInput passes only while that
 * input has focus, and every other event passes through.
 */
package com.game.client.listeners;

import com.game.client.draw.TextInput;
import com.game.common.Event;
import com.game.event.KeyboardEvent;
import com.game.listeners.IGlobalEventListener;

/**
 * <p>Description: 全局键盘事件监听器</p>
 */
public class GlobalKeyboardEventListener implements IGlobalEventListener {

	@Override
	public boolean onEvent(Event event) {
		if (event instanceof KeyboardEvent
				&& event.getSource() instanceof TextInput) {
			return ((TextInput) event.getSource()).isFocus() ? true : false;
		} else {
			return true;
		}
	}

}
