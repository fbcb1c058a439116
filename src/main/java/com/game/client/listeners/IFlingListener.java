package com.game.client.listeners;

import com.game.common.IListener;
import com.game.event.FlingEvent;

/**
 * 滑动(Fling)事件监听器
 */
public interface IFlingListener extends IListener<FlingEvent>{

}
