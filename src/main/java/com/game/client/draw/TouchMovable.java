/*
 * A touch contract for objects that can be pressed, released, scrolled and long-pressed, and that
 * report their scroll offsets, pressed state and press point.
 */
package com.game.client.draw;

import com.game.event.DownTouchEvent;
import com.game.event.LongPressEvent;
import com.game.event.ScrollEvent;
import com.game.event.UpTouchEvent;

public interface TouchMovable extends Touchable{
	void onScroll(ScrollEvent scroll);

	void onDown(DownTouchEvent downPoint);

	void onUp(UpTouchEvent upEvent);

	void onLongPress(LongPressEvent point);
	
	int getScrollX();
	
	int getScrollY();
	
	boolean isDowned();
	
	int getDownX();
	
	int getDownY();
}
