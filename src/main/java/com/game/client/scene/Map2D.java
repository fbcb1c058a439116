package com.game.client.scene;

import com.game.graphics.Graphics2D;

import java.util.List;

public interface Map2D {
	/** 地图总像素宽度*/
	public int getMapWidth();
	/** 地图总像素高度*/
	public int getMapHeight();
	/** 地图格子宽度*/
	public int getMapUnitWidth();
	/** 地图格子高度*/
	public int getMapUnitHeight();
	/** 获得map当前屏幕x 像素*/
	public int getCurrentXPos();
	/** 获得map当前屏幕y 像素*/
	public int getCurrentYPos();
	/**
	 * Converts a map x coordinate into a screen x coordinate.
	 */
	public int mapToScreenX(int x);
	public int mapToScreenY(int y);
	
	public String getMapName();
	public void setMapTitle(String title);
	public String getMapTitle();
	public List<Point2D> getPoint2DList();
	/**
	 * The result reports whether the view or position moved to the given location.
	 */
	public boolean moveTo(int x,int y);
	/**
	 * 重新计算视图
	 * @param g 
	 * @param canvasX 画板x
	 * @param canvasY 画板y
	 */
	public void repaint(Graphics2D g,int canvasX,int canvasY);
	/**
	 * 是否有地图格子信息
	 */
	public boolean isClient();
	/**
	 * Tells whether the given cell can be walked on.
	 */
	public boolean canMove(int x,int y);
}
