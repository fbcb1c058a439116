/*
 * Declares what an object placed on the map by cells gives the scene: moving along each axis, its
 * centre, its canvas and plain offsets, the map it is set on, and its image.
 */
package com.game.client.scene;

import com.game.client.draw.Drawable;
import com.game.common.IPoint;
import com.game.common.ISprite;
import com.game.graphics.Image;

/**
 * 地图上按格子放置的对象
 */
public interface Point2D extends ISprite, Drawable, IPoint {

	void moveX(int vx);

	void moveY(int vy);

	int getCenterX();

	int getCenterY();

	int getCanvasOffsetX();

	int getCanvasOffsetY();

	int getOffsetX();

	int getOffsetY();

	void setCurrentMap(Mir2Map2D currentMap);

	Image getImage();
}
