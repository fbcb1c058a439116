/*
 * Holds a tile map's current cell and the objects placed on it, and converts cells to screen
 * pixels. Objects sit both in an id map and in a draw-order list, which addPoint2D and
 * removePoint2D update together. moveTo sets the cell that mapToScreen centres on. drawMap works
 * out a cell window around that cell and hands it to the subclass's doDraw, which can place images
 * through drawPoint2D, draw and drawMapUnit. Subclasses supply the map and unit sizes, offsets,
 * default canvas size and event dispatch for the objects.
 */
package com.game.client.scene;

import com.game.client.draw.Sprite;
import com.game.common.Event;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMap2D extends Sprite implements Map2D {
	/**
	 * Both start at -1, which is off any map, so isCurrentInMap is false and drawMap draws nothing
	 * until moveTo succeeds.
	 */
	private int currentX = -1, currentY = -1;
	
	private Map<Integer, Point2D> point2DMap = new HashMap<Integer, Point2D>();
	protected List<Point2D> point2DList = new ArrayList<Point2D>();
	
	@Override
	public List<Point2D> getPoint2DList() {
		// The copy is built from the id map, so its order is the hash map's and not point2DList's
		// draw order.
		return new ArrayList<Point2D>(point2DMap.values());
	}
	
	protected boolean containsPoint2D(int id) {
		return point2DMap.containsKey(id);
	}
	
	public boolean addPoint2D(Point2D point2d) {
		// An object with the same id replaces the old one in both collections and moves to the end
		// of the list.
		Point2D tmp = point2DMap.put(point2d.getId(), point2d);
		if (tmp != null) {
			point2DList.remove(tmp);
		}
		point2DList.add(point2d);
		return true;
	}
	
	public Point2D getPoint2D(int id) {
		return point2DMap.get(id);
	}
	
	public Point2D removePoint2D(int id) {
		Point2D p = point2DMap.remove(Integer.valueOf(id));
		if (p != null) {
			point2DList.remove(p);
			
			removeChild(p);
		}
		return p;
	}
	
	@Override
	protected void onDispatchChilds(Event event, boolean asc) {
		// In ascending order the event goes to the map objects first, and to the child sprites
		// only if it is still transferable. Descending order reverses that.
		if (asc) {
			onDispatchPoint2D(event, asc);
			if (event.isTransfer()) {
				super.onDispatchChilds(event, asc);
			}
		} else {
			super.onDispatchChilds(event, asc);
			if (event.isTransfer()) {
				onDispatchPoint2D(event, asc);
			}
		}
	}
	
	protected abstract void onDispatchPoint2D(Event event, boolean asc);
	
	protected abstract boolean inDrawArea(Point2D p2d);
	
	protected abstract int getDefaultCanvasWidth();
	protected abstract int getDefaultCanvasHeight();
	protected abstract int getOffsetX();
	protected abstract int getOffsetY();
	
	protected void drawPoint2D(Graphics2D g2d, int x, int y, int canvasX, int canvasY, int canvasWidth, int canvasHeight) {
		Point2D p;
		int length = point2DList.size();
		for (int i = 0; i < length; i ++) {
			p = point2DList.get(i);
			if (p.getCurrentX() == x && p.getCurrentY() == y) {
				draw(p, g2d, canvasX, canvasY, canvasWidth, canvasHeight, DrawImage2D.DEFAULT_DRAW_IMAGE);
			}
		}
	}

	public void draw(Point2D pt, Graphics2D g2d, int canvasX, int canvasY, int canvasWidth, int canvasHeight, DrawImage2D d) {
		// A null object or graphics, an empty canvas or an object off the map draws nothing. A
		// null image is skipped after the position is worked out.
		if (pt != null && (canvasWidth > 0 && canvasHeight > 0)
				&& g2d != null && isInMap(pt.getCurrentX(), pt.getCurrentY())) {
			int screenX = canvasX + mapToScreenX(pt.getCurrentX(), canvasWidth) + pt.getCanvasOffsetX();
			int screenY = canvasY + mapToScreenY(pt.getCurrentY(), canvasHeight) + pt.getCanvasOffsetY();
			
			Image img = pt.getImage();
			if (img != null) {
				d.draw(g2d, img, screenX, screenY);
			}
		}
	}
	
	public void drawMap(Graphics2D g2d, int canvasX, int canvasY,
			int canvasWidth, int canvasHeight) {
		if (isCurrentInMap() 
				&& (canvasWidth > 0 && canvasHeight > 0)
				&& g2d != null) {
			float scale = getScale(canvasWidth, canvasHeight);
			
			if (scale <= 0) return;
			// E.g. width 800, unit 48, scale 1: ws = (int)(16.67 + 1) = 17, so the window runs
			// from current - 10 to current + 10 and is 20 cells wide.
			int ws = (int)(canvasWidth / (getMapUnitWidth() * scale) + 1.0f);
			int hs = (int)(canvasHeight / (getMapUnitHeight() * scale)  + 1.0f);
			
			int startx = getCurrentXPos() - ws/2 - 2;
			int starty = getCurrentYPos() - hs/2 - 2;
			
			int endx = getCurrentXPos() + ws/2 + 2;
			int endy = getCurrentYPos() + hs/2 + 2;
			
			doDraw(g2d, startx, starty, endx - startx, endy - starty, 
					canvasX, canvasY, canvasWidth, canvasHeight);
		}
	}
	
	protected abstract void doDraw(Graphics2D g2d, int x, int y, int width, int height, int canvasX, int canvasY, int canvasWidth, int canvasHeight);
	
	protected int mapToScreen(int pt, int len, int currPt, int offset, int canvasLen) {
		// The current cell lands at the middle of the canvas length plus offset, halved in integer
		// arithmetic. E.g. canvasLen 800, offset 0, len 48, currPt 10, pt 12: 400 - (10 - 12) * 48
		// = 496.
		return Math.round((canvasLen + offset) / 2 - (currPt - pt) * len);
	}
	
	@Override
	public int mapToScreenX(int posX) {
		return mapToScreenX(posX, getWidth());
	}
	
	public int mapToScreenX(int posX, int canvasWidth) {
		return mapToScreen(posX, getMapUnitWidth(), currentX, getOffsetX(), canvasWidth);
	}
	
	@Override
	public int mapToScreenY(int posY) {
		return mapToScreenY(posY, getHeight());
	}
	
	public int mapToScreenY(int posY, int canvasHeight) {
		return mapToScreen(posY, getMapUnitHeight(), currentY, getOffsetY(), canvasHeight);
	}

	public void draw(Graphics2D g2d, Image img, int xpos, int ypos,
			int width, int height, int canvasX, int canvasY, int canvasWidth, int canvasHeight,
			DrawImage2D pt) {
		if (isCurrentInMap() && (canvasWidth > 0 && canvasHeight > 0)) {
			int sx = canvasX + mapToScreenX(xpos, canvasWidth);
			int sy = canvasY + mapToScreenY(ypos, canvasHeight);
			
			pt.draw(g2d, img, sx, sy);
		}
	}
	
	public void drawMapUnit(Graphics2D g2d, Image img, int xpos, int ypos, int canvasX, int canvasY, int canvasWidth, int canvasHeight, DrawImage2D pt) {
		if (img != null) {
			draw(g2d, img, xpos, ypos, getMapUnitWidth(), getMapUnitHeight(), canvasX, canvasY, canvasWidth, canvasHeight, pt);
		}
	}
	
	public void drawMapUnit(Graphics2D g2d, Image img, int xpos, int ypos, int canvasX, int canvasY, int canvasWidth, int canvasHeight) {
		drawMapUnit(g2d, img, xpos, ypos, canvasX, canvasY, canvasWidth, canvasHeight, DrawImage2D.DEFAULT_DRAW_IMAGE);
	}

	/**
	 * A canvas at least the default size on both axes gives 1. A smaller one gives the smaller
	 * ratio, e.g. default 800x600 and canvas 400x450 give 0.5 rather than 0.75. A non-positive
	 * size gives 0.
	 */
	public float getScale(int width, int height) {
		float scale = 0;
		if (width > 0 && height > 0) {
			if (width >= getDefaultCanvasWidth() && height >= getDefaultCanvasHeight()) {
				scale = 1.0f;
			} else {
				float widthScale = (float) width / getDefaultCanvasWidth();
				float heightScale = (float) height / getDefaultCanvasHeight();
				scale = (widthScale > heightScale ? heightScale : widthScale);
			}
		}
		return scale;
	}
	
	public boolean isCurrentInMap() {
		return isInMap(getCurrentXPos(), getCurrentYPos());
	}
	
	public boolean isInMap(int x, int y) {
		return x >= 0 && x < getMapWidth() && y >= 0 && y < getMapHeight();
	}
	
	@Override
	public void update(long time) {
		int len = point2DList.size();
		for (int i = 0; i < len; i++) {
			Point2D p2d = point2DList.get(i);
			// Only objects for which inDrawArea is false are advanced here.
			if (!inDrawArea(p2d)) {
				p2d.update(time);
			}
		}
	}

	@Override
	public boolean moveTo(int x, int y) {
		boolean moved = false;
		if (isInMap(x, y)) {
			if (isClient()) {
				currentX = x;
				currentY = y;
				moved = true;
			} else {
				if (canMove(x, y)) {
					currentX = x;
					currentY = y;
					moved = true;
				}
			}
		}
		return moved;
	}
	
	@Override
	public int getCurrentXPos() {
		return currentX;
	}
	
	@Override
	public int getCurrentYPos() {
		return currentY;
	}
}
