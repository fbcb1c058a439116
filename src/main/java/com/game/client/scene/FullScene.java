/*
 * The scene pre-renders the visible tiles into two full-canvas images and redraws them only when
 * the view moves to another map unit. Ground and small tiles go into the background and objects
 * into the front image. paintScene draws both, shifted so the current position lines up with the
 * stage centre, then draws every placed object on top and tells repaintListener about each map
 * object.
 */
package com.game.client.scene;

import android.graphics.Bitmap;

import com.game.client.draw.MapPoint2D;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;

public class FullScene extends Scene {
	private Image background;
	private Image frontground;
	
	public FullScene(String name, int currentPosX, int currentPosY) {
		super(name, currentPosX, currentPosY);
	}
	
	@Override
	public void init() {
		super.init();
		inited = false;
	}
	
	@Override
	public void initVisiblePosRange() {
		super.initVisiblePosRange();
		
		// Both buffers use the default canvas size. paint does nothing until they exist, so they
		// must be created before any repaint.
		background = new Image(DEFAULT_CANVAS_WIDTH, DEFAULT_CANVAS_HEIGHT);
		frontground = new Image(DEFAULT_CANVAS_WIDTH, DEFAULT_CANVAS_HEIGHT);
		paint();
	}
	
	@Override
	protected void handleMoveMapUnit(int ux, int uy) {
		super.handleMoveMapUnit(ux, uy);
		
		paint();
	}
	
	private void paint() {
		int i, j, w, h;
		if (background != null) {
			// Both buffers are cleared first, so nothing drawn for the previous position stays.
			((Bitmap) background.getSource()).eraseColor(0);
			((Bitmap) frontground.getSource()).eraseColor(0);
			// The loops cover the inclusive cell range startx..endx by starty..endy and skip cells
			// outside the map.
			for (i = startx, w = endx; i <= w; i++) {
				for (j = starty, h = endy; j <= h; j++) {
					if (isInMap(i, j)) {
						DrawImage2D.DEFAULT_DRAW_IMAGE.draw(background.getGraphics(), getTileImage(i, j),
								mapToScreenX(i, DEFAULT_CANVAS_WIDTH), mapToScreenY(j, DEFAULT_CANVAS_HEIGHT));
						DrawImage2D.DEFAULT_DRAW_IMAGE.draw(background.getGraphics(), getSmallTileImage(i, j),
								mapToScreenX(i, DEFAULT_CANVAS_WIDTH), mapToScreenY(j, DEFAULT_CANVAS_HEIGHT));
						SAMPLE_OBJECTS_DRAW_IMAGE.draw(frontground.getGraphics(), getObjectImage(i, j),
								mapToScreenX(i, DEFAULT_CANVAS_WIDTH), mapToScreenY(j, DEFAULT_CANVAS_HEIGHT));
					}
				}
			}
		}
	}
	
	@Override
	public void paintScene(Graphics2D g, int x, int y) {
		// The offset moves the pre-rendered buffer so the current cell sits at the stage centre.
		int mx = x - mapToScreenX(this.getCurrentXPos()) + stage.getWidth() / 2;
		int my = y - mapToScreenY(this.getCurrentYPos()) + stage.getHeight() / 2;
		
		g.drawImage(background, mx, my);
		g.drawImage(frontground, mx, my);
		
		Point2D p;
		
		for (int i = 0; i < point2DList.size(); i ++) {
			p = point2DList.get(i);
			p.repaint(g, x, y);
			if (this.repaintListener != null && p instanceof MapPoint2D) {
				repaintListener.onRepaint((MapPoint2D) p, g, x, y);
			}
		}
	}
}
