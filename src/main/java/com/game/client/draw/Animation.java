/*
 * A sprite driven by one Repeator, which it registers as both the per-frame callback and the
 * start/pause/stop listener. The repeator's events therefore arrive as update(int) and the
 * onStart, onPause and onStop hooks. Callers feed the clock through update(long), and start, pause
 * and stop go straight to the repeator. A bound sprite, when set, adds its stage coordinates to
 * the canvas position.
 */
package com.game.client.draw;

import com.game.common.IRepeatListener;
import com.game.common.ISprite;
import com.game.common.IUpdate;
import com.game.common.Repeator;

public abstract class Animation extends Sprite
        implements IUpdate, Repeator.Repeatable, IRepeatListener {

	protected boolean autoDestroy;
	private ISprite bindStagePoint;
	private Repeator repeator;

	/**
	 * Arguments come as frame then speed, while Repeator takes speed then frame.
	 */
	public Animation(int frame, int speed) {
		this(new Repeator(speed, frame));
		repeator.setListener(this);
		repeator.setRepeatable(this);
	}

	public Animation(Repeator pulse) {
		this.repeator = pulse;
		repeator.setRepeatable(this);
		repeator.setListener(this);
	}

	public void setRepeat(boolean repeat) {
		repeator.setRepeat(repeat);
	}

	public boolean isRepeat() {
		return repeator.isRepeat();
	}

	public boolean isRuning() {
		return repeator.isRuning();
	}

	public void start() {
		repeator.startNow();
	}

	public void pause() {
		repeator.pause();
	}

	public void stop() {
		repeator.stop();
	}

	public void update(long time) {
		repeator.update(time);

	}

	/**Repeator对象从此获取*/
	public Repeator getPulse() {
		return repeator;
	}

	public int getFrame() {
		return repeator.getFrame();
	}

	public void setFrame(int frame) {
		repeator.setFrame(frame);
	}

	public int getSpeed() {
		return repeator.getSpeed();
	}

	public void setSpeed(int speedMilliSecond) {
		repeator.setSpeed(speedMilliSecond);
	}

	public void setAutoDestroy(boolean autoDestroy) {
		this.autoDestroy = autoDestroy;
	}

	public boolean isAutoDestroy() {
		return autoDestroy;
	}

	public void onStart(Repeator repeator) {
		this.onStart();
	}

	public void onPause(Repeator repeator) {
		this.onPause();
	}

	public void onStop(Repeator repeator) {
		this.onStop();
	}

	protected void onStart() {
	}

	public void onPause() {
	}

	/**
	 * Only a non-repeating animation with autoDestroy set destroys itself, and it does so later
	 * through stage.execute rather than inside the stop callback.
	 */
	public void onStop() {
		if (!this.isRepeat() && this.autoDestroy) {
			stage.execute(new Runnable() {
				@Override
				public void run() {
					Animation.this.destory();
				}
			});
		}
	}

	public void setBindStagePoint(ISprite bind) {
		bindStagePoint = bind;
	}

	/**加上绑定点的舞台坐标和图片偏移*/
	public int getCanvasX() {
		return (bindStagePoint != null ? bindStagePoint.getStageCanvasX() : 0)
				+ super.getCanvasX() + (!this.isNonImage() ? this.getImage().getX() : 0);
	}

	/**加上绑定点的舞台坐标和图片偏移*/
	public int getCanvasY() {
		return (bindStagePoint != null ? bindStagePoint.getStageCanvasY() : 0)
				+ super.getCanvasY() + (!this.isNonImage() ? this.getImage().getY() : 0);
	}

	public int getWidth() {
		return !this.isNonImage() ? this.getImage().getWidth() : super.getWidth();
	}

	public int getHeight() {
		return !this.isNonImage() ? this.getImage().getHeight() : super.getHeight();
	}

	/**
	 * Does nothing without a parent; the removal itself is deferred through stage.execute.
	 */
	public void close() {
		if (parent != null) {
			stage.execute(new Runnable() {

				@Override
				public void run() {
					parent.removeChild(Animation.this);
				}
			});
		}
	}

}
