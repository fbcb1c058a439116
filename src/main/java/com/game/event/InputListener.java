/*
 * Callbacks for text input: committed text with a cursor position, deleting text around the
 * cursor, a change in display height, and finishing input. onEnter passes a Callback the handler
 * can call to end input.
 */
package com.game.event;

public interface InputListener {
	/** 处理IME的输入 */
	public void commitText(String text, int cursorPosition);

	/** 当界面显示高度改变时候, 如输入法 */
	public void onChangeDisplayHeight(int height);

	public void deleteSurroundingText(int beforeLength, int afterLength);

	/** 输入完毕 */
	public void onFinishInput();

	public void onEnter(Callback callback);

	public interface Callback {
		public void finishInput();
	}
}
