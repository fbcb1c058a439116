/*
 * A slot that shows an item's picture and lets the item be dragged out. Pressing a filled slot
 * clones it, marks the clone as dragging, places it on the main sprite at the same stage position
 * and passes the press on to it. On release the clone removes itself and reports a DragDownEvent
 * carrying the item to the stage. Scroll movement during the drag is held as an offset and folded
 * into the position when the drag ends.
 */
package com.game.client.draw;

import com.game.common.ISeatItem;
import com.game.event.DownTouchEvent;
import com.game.event.DragDownEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Paint;
import com.game.utils.CommonKits;

public class ItemGrid extends Mir2UI implements Cloneable,DragDownReceiver {
	private static final boolean DEBUG = false;
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean drag;
	protected ISeatItem item;
	private int offsetX,offsetY;
	protected String data;
	private int seat;
	private TextField tips;
	
	protected Mir2Picture pic;
	
	public ItemGrid(boolean useImgOffset,String data,int seat,TextField tips){
		this.data = data;
		this.seat = seat;
		this.tips = tips;
		pic=new Mir2Picture(this, useImgOffset);
		pic.setParent(this);
		setUseImgBound(false);
	}
	
	public boolean isDrag(){
		return drag;
	}
	
	public int getSeat(){
		return seat;
	}
	
	@Override
	public boolean isTouchPierce() {
		return false;
	}
	
	@Override
	public boolean isTouchable() {
		// An empty slot takes no touches.
		return item!=null;
	}
	
	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);
		repaintChild(g, x, y,0, pic);
	}
	
	public void setItem(ISeatItem item){
		this.item = item;
		if(item!=null){
			pic.setImage(getImage(data, item.getLooks()));
			if(!pic.isUseImgOffset())
				pic.toParentCenter();
		}
		else
			pic.setImage(null);
	}
	
	public ISeatItem getItem(){
		return item;
	}
	
	@Override
	protected ItemGrid clone(){
		ItemGrid grid=null;
		try {
			grid=(ItemGrid) super.clone();
			// The picture gets its own copy so the clone can recenter it without moving the slot's
			// picture; the item reference is shared.
			grid.pic=pic.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return grid;
	}

	@Override
	public void onDown(DownTouchEvent e) {
		// Only the dragging clone takes this branch: it drops its background image and becomes
		// draggable at once, without a long press.
		if(drag){
			this.setImage(null);
			super.setDragable(true);
			super.setLongPressDrag(false);
			super.onDown(e);
		}else if(item!=null){
			ItemGrid dragItem=clone();
			dragItem.drag=true;
			//修正偏移与对齐
			if(dragItem.pic.isUseImgOffset()){
				dragItem.pic.setUseImgOffset(false);
				dragItem.pic.toParentCenter();
			}
			Sprite mainspr = stage.getMainSprite();
			onDragSetPosition(dragItem, mainspr);
			mainspr.addChild(dragItem);
			dragItem.onDown(e);
			
			if(item!=null && tips!=null){
				tips.setText( CommonKits.getTipsStr(item) );
				tips.setFlag(this);
			}
		}
	}
	
	protected void onDragSetPosition(ItemGrid dragItem, Sprite mainspr) {
		// Converts this slot's stage position into coordinates local to the main sprite.
		dragItem.setPoint(getStageCanvasX()-mainspr.getStageCanvasX(), getStageCanvasY()-mainspr.getStageCanvasY());
	}
	
	@Override
	public void onUp(UpTouchEvent e) {
		super.onUp(e);
		if(drag){
			// The clone leaves the scene before the drop event is sent with the release point.
			destory();
			stage.onDrag(new DragDownEvent(e.getX(), e.getY(),item));
		}
	}

	@Override
	public void destory() {
		if( parent!=null) parent.removeChild(this);
	}

	@Override
	public void onScroll(int offX, int offY) {
		offsetX += offX;
		offsetY += offY;
	}

	@Override
	protected void onDragEnd() {
		// Folds the accumulated scroll offset into the position and then clears it, so getCanvasX
		// and getCanvasY do not add it twice.
		setPoint(super.getCanvasX()+offsetX, super.getCanvasY()+offsetY);
		offsetX = 0;
		offsetY = 0;
	}
	
	@Override
	public int getCanvasX() {
		return super.getCanvasX()+offsetX;
	}
	
	@Override
	public int getCanvasY() {
		return super.getCanvasY()+offsetY;
	}
}
