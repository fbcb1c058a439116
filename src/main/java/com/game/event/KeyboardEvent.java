package com.game.event;

/**
 * Key press with its key code and the Alt and Shift states.
 */
public class KeyboardEvent extends GenericEvent {
	private int keyCode;
	private boolean altPressed;
	private boolean shiftPressed;

	public KeyboardEvent(int keyCode, boolean altPressed, boolean shiftPressed, Object attach) {
		// The fields are set only here, so an event keeps the key and modifier state from the
		// moment it was made.
		super(attach);
		this.keyCode = keyCode;
		this.altPressed = altPressed;
		this.shiftPressed = shiftPressed;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public boolean isAltPressed() {
		return altPressed;
	}

	public boolean isShiftPressed() {
		return shiftPressed;
	}

}
