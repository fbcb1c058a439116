/*
 * A sprite that can be dragged by touch. A drag starts on a DownTouchEvent, or on a LongPressEvent
 * when longPressDrag is set, and that event is kept as the anchor. Each later ScrollEvent is
 * turned into an offset from the previous scroll target, or from the anchor for the first scroll.
 * movePoint limits that offset according to dragMode before moving. onUp always clears the anchor
 * and the last scroll, and calls onDragEnd only when the sprite is dragable. onDragStart,
 * onScroll(int,int) and onDragEnd are hooks for subclasses.
 */
package com.game.client.draw;

import com.game.event.DownTouchEvent;
import com.game.event.LongPressEvent;
import com.game.event.ScrollEvent;
import com.game.event.TouchEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Image;
import com.game.util.Log;

public class DragSprite extends TouchSprite implements TouchMovable {
	private TouchEvent dnEvent;
	private boolean dragable;
	/**
	 * dragMode starts at 0, which matches none of these constants, so movement is unlimited until
	 * setDragMode is called.
	 */
	public static final int MODE_BOX = 1, MODE_VISUAL = 2, MODE_INNER = 3;
	private int dragMode;
	private ScrollEvent scrlEvent;
	private boolean longPressDrag;

	public DragSprite(int x, int y, int width, int height, Image image) {
		super(x, y, width, height, image);
	}
	public DragSprite(int x, int y, int width, int height) {
		this(x, y, width, height, null);
	}
	public DragSprite() {
	}
	public boolean isLongPressDrag() {
		return longPressDrag;
	}

	public void setLongPressDrag(boolean longPressDrag) {
		this.longPressDrag = longPressDrag;
	}
	@Override
	public void onDown(DownTouchEvent e) {
		// Exactly one of onDown and onLongPress can start a drag, depending on longPressDrag. The
		// stale scroll is cleared so offsets are measured from the new anchor.
		if (isDragable()&&!longPressDrag) {
			Log.d(this+" onDown-DragStart "+e);
			this.dnEvent = e;
			this.scrlEvent = null;
			onDragStart(dnEvent);
		}
	}
	
	@Override
	public void onLongPress(LongPressEvent e) {
		if (isDragable()&&longPressDrag) {
			Log.d(this+" onLongPress-DragStart "+e);
			this.dnEvent = e;
			this.scrlEvent = null;
			onDragStart(dnEvent);
		}
	}

	protected void onDragStart(TouchEvent e) {
	}

	@Override
	public void onScroll(ScrollEvent e) {
		// Example: the anchor is at x=100. The first scroll targets 112, so offX = 12. The next
		// targets 120, so offX = 8, measured from 112 rather than from the anchor. Either dnEvent
		// or scrlEvent must be set by then.
		if (isDragable()) {
			int offX = e.getTargetCanvasX() - 
				(scrlEvent != null ? scrlEvent.getTargetCanvasX() : dnEvent.getCanvasX());
			int offY = e.getTargetCanvasY() -
				(scrlEvent != null ? scrlEvent.getTargetCanvasY() : dnEvent.getCanvasY());
			this.scrlEvent = e;
			onScroll(offX, offY);
		}
	}

	protected void onScroll(int offX, int offY) {
		movePoint(offX, offY);
	}

	@Override
	public void movePoint(int offX, int offY) {
		// Limits the requested offset by mode, and every mode other than 0 reads the parent's
		// size, so a parent is required.
		switch(dragMode){
		case MODE_BOX:
			//right bottom limit
			float maxVisualX = parent.getWidth()-getWidth();
			if(maxVisualX>getCanvasX()+offX)
				offX = Math.round(maxVisualX - getCanvasX());
			float maxVisualY = parent.getHeight()-getHeight();
			if(maxVisualY>getCanvasY()+offY)
				offY = Math.round(maxVisualY - getCanvasY());
			//left top limit
			if(parent.getWidth()<= getWidth()&& getCanvasX()+offX>0)
				offX = 0 - getCanvasX();
			if(parent.getHeight()<= getHeight()&& getCanvasY()+offY>0)
				offY = 0 - getCanvasY();
			// set position
			if(parent.getWidth()> getWidth())
				offX = (parent.getWidth() - getWidth())/2 - getCanvasX();
			if(parent.getHeight()> getHeight())
				offY = (parent.getHeight() - getHeight())/2 - getCanvasY();
			break;
		case MODE_VISUAL:
			// outside parent limit
			if (getCanvasX() + offX <= -getWidth())
				offX = -getWidth() - getCanvasX();
			if (getCanvasX() + offX >= parent.getWidth())
				offX = parent.getWidth() - getCanvasX();
			if (getCanvasY() + offY <= -getHeight())
				offY = -getHeight() - getCanvasY();
			if (getCanvasY() + offY >= parent.getHeight())
				offY = parent.getHeight() - getCanvasY();
			break;
		case MODE_INNER:
			//inside parent limit
			if (getCanvasX() + offX >= parent.getWidth() - getWidth())
				offX = parent.getWidth() - getWidth() - getCanvasX();
			if (getCanvasX() + offX <= 0)
				offX = 0 - getCanvasX();
			if (getCanvasY() + offY >= parent.getHeight() - getHeight())
				offY = parent.getHeight() - getHeight() - getCanvasY();
			if (getCanvasY() + offY <= 0)
				offY = 0 - getCanvasY();
			break;
		default:
			//without any limit
		}
		super.movePoint(offX, offY);
	}

	@Override
	public void onUp(UpTouchEvent e) {
		// Cleared whether or not dragging is enabled, so isDowned() turns false after any release.
		dnEvent = null;
		scrlEvent = null;
		if (isDragable()){
			Log.d(this+" onUp "+e);
			onDragEnd();
		}
	}

	protected void onDragEnd() {
	}

	@Override
	public boolean isDowned() {
		return dnEvent != null;
	}

	@Override
	public int getDownX() {
		return dnEvent.getCanvasX();
	}

	@Override
	public int getDownY() {
		return dnEvent.getCanvasY();
	}

	@Override
	public int getScrollX() {
		return scrlEvent != null ? scrlEvent.getTargetCanvasX() : dnEvent
				.getCanvasX();
	}

	@Override
	public int getScrollY() {
		return scrlEvent != null ? scrlEvent.getTargetCanvasY() : dnEvent
				.getCanvasY();
	}

	public void setDragable(boolean dragable) {
		this.dragable = dragable;
	}

	public boolean isDragable() {
		return dragable;
	}

	/**
	 * set drag mode
	 * @param mode MODE_BOX, MODE_VISUAL, MODE_INNER
	 */
	public void setDragMode(int mode) {
		this.dragMode = mode;
	}
	
	/**
	 * get drag mode
	 * @return MODE_BOX, MODE_VISUAL, MODE_INNER
	 */
	public int getDragMode() {
		return dragMode;
	}
}
