package com.game.listeners;

import com.game.common.IListener;
import com.game.event.MovedEvent;

/**
 * 移动完成事件监听器
 */
public interface MovedListener extends IListener<MovedEvent> {

}
