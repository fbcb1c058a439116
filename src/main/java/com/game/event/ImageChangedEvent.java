package com.game.event;

/**
 * 图片替换，大小改变事件
 */
public class ImageChangedEvent extends GenericEvent {

}
