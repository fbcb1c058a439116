/*
 * Describes one animation: first frame, frame count, skip, time per frame and a use-tick value.
 */
package com.game.common;

public class ActorInfo {

	public final int start;
	public final int frame;
	public final int skip;
	/**每帧时间*/
	public int time;
	/**使用tick*/
	public final int useTick;

	public ActorInfo(int start, int frame, int skip, int time, int useTick) {
		this.start = start;
		this.frame = frame;
		this.skip = skip;
		this.time = time;
		this.useTick=useTick;
	}

}
