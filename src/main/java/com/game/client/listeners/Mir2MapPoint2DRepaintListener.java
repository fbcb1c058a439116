/*
 * Draws the name label above map entities and, for living heroes and monsters, an HP bar built
 * from a box image and a cropped value image. The text and the source and destination rects are
 * reused on every call, so one instance draws entities one after another. Positions are the
 * entity's canvas position plus the given origin. The label is drawn only when the matching type
 * case has set a nonzero position.
 */
package com.game.client.listeners;

import android.graphics.Color;

import com.game.client.Stage;
import com.game.client.actor.DnItem;
import com.game.client.actor.HumActor;
import com.game.client.actor.MonActor;
import com.game.client.draw.Actor;
import com.game.client.draw.MapPoint2D;
import com.game.client.draw.Mir2Image;
import com.game.client.draw.Text;
import com.game.common.Mir2Constants;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Rect;

/**
 * <p>Description: 地图实体名称及血条绘制</p>
 */
public class Mir2MapPoint2DRepaintListener implements IRepaintListener, Mir2Constants {
	
	private Rect srcRect = new Rect();
	private Rect destRect = new Rect();
	private Text text = new Text(true);
	private Image hpBox = new Mir2Image("Prguse", 2, 0);
	private Image hpVal = new Mir2Image("Prguse", 2, 1);

	@Override
	public void onRepaint(MapPoint2D point2d, Graphics2D g, int x, int y) {
		if(point2d.isDisplay() && !"".equals(point2d.getDisname())){
			int canvasX = 0;
			int canvasY = 0;
			text.setStyle(1);
			// Actors use size 14 and others 12; the resulting label height sets dheight, e.g. a 20
			// px label gives 20/2 + 16 = 26 px above the entity.
			text.setTextSize(point2d instanceof Actor ? 14 : 12);
			text.setText(point2d.getDisname());
			int dheight = text.getHeight() / 2 + 16;
			switch (point2d.getType()) {
				case POINT2D_TYPE_HERO: {
					HumActor hum = (HumActor) point2d;
					if(hum.getNowHp() > 0){
						// Centres the bar box on the entity with a 24 px shift and puts it 60 px
						// above; a hero with no HP gets neither bar nor name.
						canvasX = hum.getCanvasX() + x - hpBox.getWidth()/2 + 24;
						canvasY = hum.getCanvasY() + y - 60;
						paintHpBar(g, canvasX, canvasY, hum.getNowHpRate());
						canvasX = (int) Math.ceil(point2d.getCanvasX() + x - text.getWidth()/2 + 24);
						canvasY = point2d.getCanvasY() + y - dheight;
					}
					break;
				}
				case POINT2D_TYPE_NPC:
					canvasX = (int) Math.ceil(point2d.getCanvasX() + x - text.getWidth()/2 + 24);
					canvasY = point2d.getCanvasY() + y - dheight;
					break;
				case POINT2D_TYPE_MONSTER: {
					MonActor mon = (MonActor) point2d;
					if(mon.getNowHp() > 0){
						canvasX = mon.getCanvasX() + x - hpBox.getWidth()/2 + 24;
						canvasY = mon.getCanvasY() + y - 60;
						paintHpBar(g, canvasX, canvasY, mon.getNowHpRate());
						canvasX = (int) Math.ceil(point2d.getCanvasX() + x - text.getWidth()/2 + 24);
						canvasY = point2d.getCanvasY() + y - dheight;
					}
					break;
				}
				case POINT2D_TYPE_DNITEM:
					// Dropped items show a name only when not lighted, centred without the 24 px
					// shift and one label height above the item.
					if(!((DnItem) point2d).isLighted()){
						canvasX = (int) Math.ceil(point2d.getCanvasX() + x - text.getWidth()/2);
						canvasY = point2d.getCanvasY() + y - text.getHeight();
					}
					break;
				default:
					break;
			}
			// Zero in either coordinate means no case chose a position, so a label whose computed
			// x or y is exactly 0 is also skipped.
			if(canvasX != 0 && canvasY != 0){
				text.repaint(g, canvasX, canvasY);
				if(Stage.DEBUG){
					g.drawText("hero", point2d.getCanvasX() + x, point2d.getCanvasY() + y, Color.RED);
				}
			}
		}
		
	}
	private void paintHpBar(Graphics2D g, int canvasX, int canvasY, float nowHpRate) {
		g.drawImage(hpBox, canvasX, canvasY);
		// The fill is cropped from the left at the box origin, e.g. a 60 px value image at rate
		// 0.25 draws its first 15 px.
		int width = Math.round(hpVal.getWidth() * nowHpRate);
		srcRect.set(0, 0, width, hpVal.getHeight());
		destRect.set(canvasX, canvasY, canvasX + width, hpVal.getHeight() + canvasY);
		g.drawImage(hpVal, srcRect, destRect);
	}

}
