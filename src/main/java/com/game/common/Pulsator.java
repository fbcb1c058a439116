/*
 * A timer driven by update(time) calls. It holds a base timestamp in timed, where 0 means stopped.
 * Each update whose time is past timed + speed advances timed by one speed step and runs the
 * runnable. Because the step is one speed per tick, late updates catch up over several consecutive
 * ticks. The starting time comes from BaseSprite.UPDATE_START_TIME.
 */
package com.game.common;

public class Pulsator implements IPulsator {
	protected int speed;
	protected long timed;

	private Runnable runnable;

	public Pulsator() {
		this(30);
	}

	public Pulsator(int speed) {
		this.speed = speed;
	}

	public Pulsator(Runnable run) {
		this(100, run);
	}

	public Pulsator(int speed, Runnable run) {
		this.speed = speed;
		runnable = run;
	}

	public Pulsator(Runnable run, int speed) {
		runnable = run;
		this.speed = speed;
	}

	@Override
	public void startNow() {
		// With speed 30 and a start time of 1000, timed becomes 970, so update(1001) fires at once
		// and moves timed to 1000. startDelay instead waits until time exceeds 1030.
		timed = BaseSprite.UPDATE_START_TIME - speed;
	}

	public void startDelay() {
		timed = BaseSprite.UPDATE_START_TIME;
	}

	@Override
	public void stop() {
		timed = 0;
	}

	public void update(long time) {
		if (check(time)) {
			timed += speed;
			run();
		}
	}

	public boolean check(long time) {
		return timed > 0 && timed + speed < time;
	}

	public void run() {
		// The self check stops a pulsator that was registered as its own runnable from calling
		// itself.
		if (runnable != null && runnable != this) {
			runnable.run();
		}
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	@Override
	public void setRunnable(Runnable run) {
		runnable = run;
	}

	public Runnable getRunnable() {
		return runnable;
	}

	public boolean isRuning() {
		return timed != 0;
	}

	public long getTimed() {
		return timed;
	}

	public void setTimed(long time) {
		timed = time;
	}

}
