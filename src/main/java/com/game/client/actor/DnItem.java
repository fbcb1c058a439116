/*
 * A touchable item lying on the map, drawn as a DnItems picture centred on its point. Each update
 * advances an Animation whose ticks call frameUpdate. Each frameUpdate adds a fresh Prguse glint
 * animation to the stage's main sprite, and lighted stays true while that glint runs.
 */
package com.game.client.actor;

import com.game.client.draw.Animation;
import com.game.client.draw.MapPoint2D;
import com.game.client.draw.Mir2Animation;
import com.game.client.draw.Mir2Picture;
import com.game.client.draw.Touchable;
import com.game.common.Mir2Constants;

public class DnItem extends MapPoint2D implements Touchable{
	private int resId;
	private int area;
	private String name;
	private Animation ani=new Animation(1,3000){
		@Override
		public void update(int current) {
			DnItem.this.frameUpdate(current);
		}
	};
	private boolean lighted;
	public DnItem(int id, int posX, int posY,byte area,short resId,String name) {
		super(id);
		this.area=area;
		this.resId=resId;
		this.name=name;
		// These offsets match the glint's point of (-24, -16) set in frameUpdate.
		setOffsetX(24);
		setOffsetY(16);
		Mir2Picture pic=new Mir2Picture("DnItems", area, resId){
			@Override
			public int getCanvasX() {
				// Centres the picture on the point, e.g. width 32 gives x -16.
				return -getWidth()/2;
			}

			@Override
			public int getCanvasY() {
				return -getHeight()/2;
			}
		};
		pic.setEventOwner(this);
		addChild(pic);
		setPoint(posX, posY);
		ani.start();
	}
	@Override
	public void update(long time) {
		ani.update(time);
	}
	public boolean isTouchPierce() {
		return true;
	}
	public boolean isTouchable() {
		return true;
	}
	public int getResId() {
		return resId;
	}
	public int getArea() {
		return area;
	}
	@Override
	public String getDisname() {
		return getName();
	}
	@Override
	public String getName() {
		return name;
	}
	public void frameUpdate(int current) {
		// A new glint is created on every call. It is attached to the stage's main sprite rather
		// than to this item, so stage must already be set.
		Mir2Animation lightChild=new Mir2Animation("Prguse", 0, 41, 9, 100){
			protected void onStart() {
				super.onStart();
				lighted=true;
			}
			@Override
			public void onStop() {
				super.onStop();
				lighted=false;
			}
		};
		lightChild.setPoint(-24, -16);
		lightChild.setEventOwner(this);
		// Binding to this item's stage point makes the glint follow the item's position.
		lightChild.setBindStagePoint(this);
		lightChild.start();
		stage.getMainSprite().addChild(lightChild);
	}
	@Override
	public int getType() {
		return Mir2Constants.POINT2D_TYPE_DNITEM;
	}
	public boolean isLighted() {
		return lighted;
	}
}
