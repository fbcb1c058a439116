/*
 * Event passed through the sprite tree: getOrder picks the direction, source marks the handling
 * sprite, and isTransfer returning false halts it.
 */
package com.game.common;

public interface Event {

	public final static int ORDER_FOOT_TO_TOP = 0;
	public final static int ORDER_TOP_TO_FOOT = 1;

	public void setSource(Object source);

	public Object getSource();

	public void attach(Object attach);

	public Object attach();
	
	public int getOrder();

	public void destory();

	public void stopTransfer();
	public void startTransfer();
	public boolean isTransfer();
}
