/*
 * A Pulsator whose own runnable steps a frame counter. On each tick it passes current to
 * repeatable.update and then increments it. When current reaches frame, a repeating instance wraps
 * to 0 and a non-repeating one calls stop. A repeatable must be set before the first tick. The
 * listener hears onStart from startNow, onPause from pause and onStop from stop. startDelay is not
 * overridden, so it reports nothing.
 */
package com.game.common;

public class Repeator extends Pulsator {
	protected int frame;
	protected int current;
	protected Repeatable repeatable;
	protected boolean repeat = true;
	protected IRepeatListener listener;

	public Repeator(int speed, int frame) {
		this(speed, frame, null, null);
	}

	public Repeator(int speed, int frame, Repeatable repeatable) {
		this(speed, frame, repeatable, null);
	}

	public Repeator(int speed, int frame, IRepeatListener listener) {
		this(speed, frame, null, listener);
	}

	public Repeator(int speed, int frame, Repeatable repeatable, IRepeatListener listener) {
		super(speed);

		this.frame = frame;
		this.repeatable = repeatable;
		this.listener = listener;

		setRunnable(new Runnable() {

			@Override
			public void run() {
				// With frame 3 and repeat false, ticks call update(0), update(1) and update(2),
				// then the fourth tick stops.
				if (current >= Repeator.this.frame) {
					if (!repeat) {
						stop();
						return;
					} else {
						current = 0;
					}
				}

				getRepeatable().update(current++);
			}
		});
	}

	public void setListener(IRepeatListener listener) {
		this.listener = listener;
	}

	@Override
	public void startNow() {
		super.startNow();

		if (listener != null)
			listener.onStart(this);
	}

	/**
	 * pause clears only the timer and keeps current, so a later startNow resumes from the same
	 * frame. stop also resets current to 0.
	 */
	public void pause() {
		super.stop();

		if (listener != null)
			listener.onPause(this);
	}

	@Override
	public void stop() {
		super.stop();
		current = 0;

		if (listener != null)
			listener.onStop(this);
	}

	protected Repeatable getRepeatable() {
		return repeatable;
	}

	public void setRepeatable(Repeatable repeatable) {
		this.repeatable = repeatable;
	}

	public int getFrame() {
		return frame;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public interface Repeatable {
		public void update(int current);
	}

	public void setTimed(long time) {
		timed = time;
	}
}
