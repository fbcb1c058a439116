/*
 * Runs queued Repeators one after another. While the queue is non-empty, update drives only the
 * head and this instance's own frames are held back. Once the queue is empty, its own frames run.
 * Chaining works through the listener that push installs: when a queued repeator stops, it calls
 * next, which drops the head and starts the new head.
 */
package com.game.common;

import java.util.LinkedList;

public class RepeatorQueue extends Repeator {
	private LinkedList<Repeator> queue = new LinkedList<Repeator>();

	public RepeatorQueue(int speed, int frame) {
		this(speed, frame, null);
	}

	public RepeatorQueue(int speed, int frame, Repeator.Repeatable repeatable) {
		super(speed, frame, repeatable);
	}

	@Override
	public void update(long time) {
		if (queue.size() > 0) {
			queue.getFirst().update(time);
		} else {
			super.update(time);
		}
	}

	public void push(Repeator repeator) {
		// The wrapper keeps the repeator's existing listener and forwards every callback to it.
		// For onStop it forwards after advancing the queue.
		repeator.setListener(new Listener(repeator.listener));

		queue.addLast(repeator);

		// Only a push into an empty queue starts its repeator; later pushes wait until next
		// reaches them.
		if (queue.size() == 1) {
			queue.getFirst().startNow();
		}
	}

	public void next() {
		if (queue.size() > 0) {
			queue.removeFirst();
		}

		if (queue.size() > 0) {
			queue.getFirst().startNow();
		}
	}

	public int size() {
		return queue.size();
	}

	public Repeator removeLast() {
		return queue.removeLast();
	}

	/**
	 * Clearing only drops the queue entries. The head is not stopped, so its listener does not
	 * fire.
	 */
	public void clear() {
		queue.clear();
	}

	public Repeator getLast() {
		return queue.getLast();
	}

	private class Listener implements IRepeatListener {
		private IRepeatListener l;

		public Listener(IRepeatListener l) {
			this.l = l;
		}

		@Override
		public void onStop(Repeator repeator) {
			next();

			if (l != null)
				l.onStop(repeator);
		}

		@Override
		public void onStart(Repeator repeator) {
			if (l != null)
				l.onStart(repeator);
		}

		@Override
		public void onPause(Repeator repeator) {
			if (l != null)
				l.onPause(repeator);
		}

	}
}
