/*
 * Two repaint overloads: one takes only a graphics context, the other also takes coordinates.
 */
package com.game.client.draw;

import com.game.graphics.Graphics2D;

public interface Drawable {
	
	void repaint(Graphics2D g);
	void repaint(Graphics2D g, int ax,int ay);

}
