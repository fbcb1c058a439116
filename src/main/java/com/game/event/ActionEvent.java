/*
 * Value holder for one action: direction, action code, a vx/vy pair, an effect area and id, and a
 * received flag. Direction, action and vx/vy have setters so a handler can adjust them. The effect
 * fields and received are fixed at construction. It is not a GenericEvent, so it carries no
 * source, attach or transfer state.
 */
package com.game.event;

public class ActionEvent {
	private int dir;
	private int action;
	private int vx, vy;

	private byte effectArea;
	private int effectId;

	private boolean received;

	public ActionEvent(boolean received, int dir, int action, int vx, int vy, byte effectArea, int effectId) {
		this.received = received;
		this.dir = dir;
		this.action = action;
		this.vx = vx;
		this.vy = vy;
		this.effectArea = effectArea;
		this.effectId = effectId;
	}

	public byte getEffectArea() {
		return effectArea;
	}

	public int getEffectId() {
		return effectId;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getVx() {
		return vx;
	}

	public void setVx(int vx) {
		this.vx = vx;
	}

	public int getVy() {
		return vy;
	}

	public void setVy(int vy) {
		this.vy = vy;
	}

	public boolean isReceived() {
		return received;
	}

}
