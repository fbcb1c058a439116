/*
 * Decides whether a touch event hits its source sprite, returning true to accept it and stop
 * further transfer, while any non-touch event always passes. A source must be visible when it is a
 * Sprite, and touchable; for drag-down events it need only implement Touchable or
 * DragDownReceiver. TouchMovable sources handle scroll and up events themselves when the position
 * matches one they recorded, and get down and long-press callbacks once a hit is confirmed. Other
 * hits are tested against stage bounds and, for pierce-through sprites, against image
 * transparency.
 */
package com.game.client.listeners;

import com.game.client.draw.DragDownReceiver;
import com.game.client.draw.Sprite;
import com.game.client.draw.TouchMovable;
import com.game.client.draw.Touchable;
import com.game.common.Event;
import com.game.common.ISprite;
import com.game.event.DownTouchEvent;
import com.game.event.DragDownEvent;
import com.game.event.LongPressEvent;
import com.game.event.ScrollEvent;
import com.game.event.TouchEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Image;
import com.game.listeners.IGlobalEventListener;

/**
 * <p>Description: 全局触碰屏幕事件监听器</p>
 */
public class GlobalTouchEventListener implements IGlobalEventListener {
	
	@Override
	public boolean onEvent(Event e) {
		boolean flag = false;
		if (!(e instanceof TouchEvent)) {
			//不拦截非TouchEvent
			flag = true;
		} else {
			TouchEvent event = (TouchEvent) e;
			ISprite spr = (ISprite) event.getSource();
			if ((spr instanceof Sprite ? ((Sprite) spr).isVisible() : true)  //可视
				&& ((e instanceof DragDownEvent) ? spr instanceof Touchable || spr instanceof DragDownReceiver 
												: spr instanceof Touchable && ((Touchable) spr).isTouchable())) 
			{
				TouchMovable touchSpr = null;
				if (spr instanceof TouchMovable && e instanceof ScrollEvent) {//处理滑滚Scroll
					touchSpr = (TouchMovable) spr;
					ScrollEvent se = (ScrollEvent) e;
					// A scroll is accepted only while the sprite is still pressed and the scroll's
					// canvas position equals the recorded down position; otherwise it is rejected
					// without the bounds test.
					if (touchSpr.isDowned() && touchSpr.getDownX() == se.getCanvasX() && touchSpr.getDownY() == se.getCanvasY() ) {
						touchSpr.onScroll(se);
						flag = true;
					}
				} else {
					if (spr instanceof TouchMovable && e instanceof UpTouchEvent){
						// 抬起事件需多一步判读
						UpTouchEvent se = (UpTouchEvent)e;
						TouchMovable tm = (TouchMovable)spr;
						// An up event is self-handled only when it lands exactly on the last
						// scroll position; otherwise it falls through to the generic hit test
						// below.
						if(tm.isDowned() && tm.getScrollX() == se.getCanvasX() && tm.getScrollY() == se.getCanvasY()){
							tm.onUp(se);
							flag = true;
						}
					}
					if(!flag){
						//没有自处理，则通用处理：按舞台坐标判断是否被触碰
						flag = spr.isInnerByStagePos(event.getCanvasX(), event.getCanvasY());
						if (flag) {
							//判断透明色
							if (spr instanceof Touchable && ((Touchable) spr).isTouchPierce()) {
								// Converts the touch to sprite-local pixels, e.g. a touch at x
								// 130.6 on a sprite at stage x 100 rounds to 131 and gives column
								// 31.
								int x = Math.round(event.getX()) - spr.getStageCanvasX();
								int y = Math.round(event.getY()) - spr.getStageCanvasY();
								flag = isInImage(((Sprite) spr).getImage(), x, y);
							}
						}
					}
				}
				if (flag) {
					// Accepted events stop transferring here, so sprites after this one never see
					// them.
					event.stopTransfer();
					if(spr instanceof TouchMovable){
						TouchMovable tm = (TouchMovable)spr;
						if(e instanceof DownTouchEvent){
							tm.onDown((DownTouchEvent)e);
						}
						if(e instanceof LongPressEvent){
							tm.onLongPress((LongPressEvent) e);
						}
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * 判断指定Image坐标是否不透明
	 * @param image
	 * @param x
	 * @param y
	 * @return
	 */
	private static boolean isInImage(Image image, int x, int y){
		return image != null && !image.isTransColor(x, y);
	}
}
