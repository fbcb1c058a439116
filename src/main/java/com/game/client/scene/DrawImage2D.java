/*
 * A strategy for drawing an image at a screen point; the default draws it unchanged there and
 * skips null images.
 */
package com.game.client.scene;

import com.game.graphics.Graphics2D;
import com.game.graphics.Image;

public interface DrawImage2D {

	void draw(Graphics2D g2d, Image img, int canvasX, int canvasY);
	
	public static final DrawImage2D DEFAULT_DRAW_IMAGE = new DrawImage2D() {
		
		@Override
		public void draw(Graphics2D g2d, Image img, int canvasX, int canvasY) {
			if (img != null) {
				g2d.drawImage(img, canvasX, canvasY);
			}
		}
	};
}
