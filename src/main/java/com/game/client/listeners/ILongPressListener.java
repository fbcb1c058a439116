package com.game.client.listeners;

import com.game.common.IListener;
import com.game.event.LongPressEvent;

/**
 * 长按事件监听器
 */
public interface ILongPressListener extends IListener<LongPressEvent>{

}
