/*
 * A map decoration point whose image comes from the Deco resource at the given area and id; once
 * it has an image, its offsets come from that image's own x and y.
 */
package com.game.client.actor;

import com.game.client.draw.MapPoint2D;
import com.game.common.Mir2Constants;

public class Deco extends MapPoint2D{
	public Deco(int id, int posX, int posY,byte area,short resId) {
		super(id);
		setPoint(posX, posY);
		setImage(getImage("Deco.", area, resId));
	}
	public int getOffsetX() {
		return isNonImage()?super.getOffsetX():getImage().getX();
	}
	public int getOffsetY() {
		return isNonImage()?super.getOffsetY():getImage().getY();
	}
	@Override
	public int getType() {
		return Mir2Constants.POINT2D_TYPE_DECO;
	}
}
