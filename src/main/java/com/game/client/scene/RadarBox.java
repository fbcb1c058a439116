package com.game.client.scene;

import android.graphics.Color;

import com.game.client.draw.Mir2UI;
import com.game.client.draw.Sprite;
import com.game.common.Mir2Constants;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Paint;

/**
 * 小地图: the mini-map image of the scene (mmap library), centred on the current map position and
 * clipped to the box at the top right of the stage.
 */
public class RadarBox extends Sprite {
	private static final int SIZE = 120;
	private Scene scene;
	private Image miniMap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadarBox(Scene scene) {
		this.scene = scene;
		setAbsolute(true);
		setScroll(true);
		setBound(SIZE, SIZE);
		paint.setColor(Color.RED);
		setPosition();
	}

	public void setPosition() {
		// Top right corner. Call this again after the stage changes size.
		setPoint(stage.getWidth() - getWidth(), 0);
	}

	public void setMiniMapId(int id) {
		// If the result is null, paint skips the map image and only the dot is drawn.
		miniMap = Mir2UI.getImage(Mir2Constants.MINI_MAP, id);
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		int cx = x + getWidth() / 2;
		int cy = y + getHeight() / 2;
		// The image covers the whole map, so a map cell is found at the same share of its size.
		if (miniMap != null && scene.getMapWidth() > 0 && scene.getMapHeight() > 0) {
			// Multiplying before dividing keeps precision: a map 400 cells wide, an image 200 wide
			// and position 100 give mx 50, which lands at the box centre.
			int mx = scene.getCurrentXPos() * miniMap.getWidth() / scene.getMapWidth();
			int my = scene.getCurrentYPos() * miniMap.getHeight() / scene.getMapHeight();
			g.drawImage(miniMap, cx - mx, cy - my);
		}
		// The red dot marks the current position at the centre, even when no mini-map is shown.
		g.drawCircle(cx, cy, 2, paint);
	}
}
