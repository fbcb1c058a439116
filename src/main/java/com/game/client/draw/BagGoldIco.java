/*
 * Touching the gold icon leaves it in place and drops a clone of it at the same screen spot into
 * the main sprite. The clone is flagged as dragging and handles the same down event as a draggable
 * icon.
 */
package com.game.client.draw;

import com.game.event.DownTouchEvent;
import com.game.event.UpTouchEvent;

public class  BagGoldIco extends Mir2UI {
	
	public BagGoldIco(int x, int y, int width, int height, String imageid,
			int frames) {
		super(x, y, width, height, imageid, frames);
	}
	
	/**
	 * False on the icon itself and true on the copy it spawns; it selects which branch onDown
	 * takes.
	 */
	boolean drag;
	@Override
	public void onDown(DownTouchEvent e) {
		if(!drag){
			BagGoldIco dragGold = this.clone();
			dragGold.drag = true;
			Sprite mainspr = stage.getMainSprite();
			// Stage position minus the main sprite's gives a position local to the main sprite: an
			// icon at 300,200 with main at 0,40 lands at 300,160.
			dragGold.setPoint(this.getStageCanvasX() - mainspr.getStageCanvasX(), 
					this.getStageCanvasY() - mainspr.getStageCanvasY());
			mainspr.addChild(dragGold);
			dragGold.onDown(e);
		}else{
			super.setDragable(true);
			super.setLongPressDrag(false);
			super.onDown(e);
		}
	}
	
	@Override
	public void onUp(UpTouchEvent e) {
		super.onUp(e);
	};
	
	/**
	 * Prints the stack trace and returns null if cloning is refused.
	 */
	protected BagGoldIco clone(){
		BagGoldIco ico;
		try {
			ico = (BagGoldIco) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			ico = null;
		}
		return ico;
	}
	
}
