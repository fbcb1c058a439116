/*
 * Base Event implementation holding a source, an attached object, an order and a transfer flag.
 * isTransfer reports true until stopTransfer is called, and MovedEvent starts it false instead.
 * order stays 0 unless a subclass sets it, as TouchEvent does. destory clears source and attach,
 * so reading them afterwards gives null.
 */
package com.game.event;

import com.game.common.Event;

public class GenericEvent implements Event {
	private Object source;
	private Object attach;
	protected int order;
	protected boolean transfer = true;

	@Override
	public void startTransfer() {
		transfer = true;
	}

	@Override
	public void stopTransfer() {
		transfer = false;
	}

	@Override
	public boolean isTransfer() {
		return this.transfer;
	}

	@Override
	public void destory() {
		this.attach = null;
		this.source = null;
	}

	@Override
	public void attach(Object attach) {
		this.attach = attach;
	}

	@Override
	public Object attach() {
		return attach;
	}

	@Override
	public Object getSource() {
		return this.source;
	}

	@Override
	public void setSource(Object source) {
		this.source = source;
	}

	@Override
	public int getOrder() {
		return this.order;
	}

	public GenericEvent() {
	}

	/**
	 * Chaining to this() keeps any setup in the no-argument constructor shared by both paths.
	 */
	public GenericEvent(Object attach) {
		this();
		this.attach = attach;
	}
}
