package com.game.client.listeners;

import com.game.client.draw.MapPoint2D;
import com.game.graphics.Graphics2D;

/**
 * <p>Description: 实体绘制监听器</p>
 */
public interface IRepaintListener {
	
	/**
	 * 实体绘制
	 * @param point2d 目标实体
	 * @param g 画布
	 * @param x 画布原点坐标
	 * @param y 画布原点坐标
	 */
	void onRepaint(MapPoint2D point2d, Graphics2D g, int x, int y);
}
