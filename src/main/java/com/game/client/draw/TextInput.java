/*
 * A single-line input box sprite. Text arrives through InputListener callbacks: commitText appends
 * and cuts to maxSize, and a delete key drops the last character. paint fills the background,
 * frames the box when focused, masks text with the password char and adds a blinking '|' while
 * focused; update drives the blink through a Pulsator. When the display height shrinks below the
 * box's bottom, offsetY moves the box up through getCanvasY until onFinishInput clears it.
 */
package com.game.client.draw;

import com.game.common.Event;
import com.game.common.IUpdate;
import com.game.common.Pulsator;
import com.game.event.DownTouchEvent;
import com.game.event.InputListener;
import com.game.event.KeyboardEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.graphics.Paint;
import com.game.graphics.Rect;

public class TextInput extends TouchSprite implements InputListener, IUpdate {

	/**
	 * Stored from commitText but not used by paint, which always puts the cursor mark at the end.
	 */
	private int cursor;
	private int textX;
	private int textY;
	/**
	 * 0 means no background rectangle is drawn.
	 */
	private int backgroundColor = 0xff000000;
	private int forgroundColor = 0xffffffff;
	private String input = "";
	/**
	 * Enforced only by commitText; setInput stores any length.
	 */
	private int maxSize = 256;
	private Paint paint = defaultPaint;
	protected boolean showCursor;
	/**
	 * A reused mask buffer, grown with the password char and cut to the input length on each
	 * paint.
	 */
	private StringBuffer sb = new StringBuffer();
	// toggles the blinking cursor
	private Pulsator puls = new Pulsator(300) {

		@Override
		public void run() {
			showCursor = !showCursor;
		}
	};
	/**
	 * Null shows the text itself.
	 */
	private Character password;
	/**
	 * Added to getCanvasY; set by onChangeDisplayHeight and cleared by onFinishInput.
	 */
	private int offsetY;

	public TextInput(int x, int y, int w, int h) {
		super(x, y, w, h);
		init();
	}

	public TextInput(int x, int y, int w, int h, Image skin) {
		super(x, y, w, h, skin);
		init();
	}

	/**
	 * A hook run at the end of both base constructors; a subclass override runs before that
	 * subclass's field initializers.
	 */
	protected void init() {
	}

	public TextInput(int x, int y, int w, int h, int maxSize) {
		this(x, y, w, h);
		this.maxSize = maxSize;
	}

	public TextInput(int x, int y, int w, int h, int maxSize, String text) {
		this(x, y, w, h, maxSize);
		setInput(text);
	}

	public TextInput(int x, int y, int w, int h, int maxSize, Character password) {
		this(x, y, w, h);
		this.maxSize = maxSize;
		this.password = password;
	}

	public boolean isEmpty() {
		return "".equals(getInput());
	}

	@Override
	public void focuse() {
		// Vibrates, then hands this box to the stage as the active input listener before the base
		// focus logic runs.
		stage.getMain().vibrate(5L);
		stage.showInput(this);
		super.focuse();
	}

	@Override
	protected void onListeners(Event event) {
		if (event instanceof DownTouchEvent) {
			focuse();
		}
		if (event instanceof KeyboardEvent) {
			onKeyboardEvent((KeyboardEvent) event);
		}
		super.onListeners(event);
	}

	private void onKeyboardEvent(KeyboardEvent event) {
		// #ifdef android
		switch (event.getKeyCode()) {
		// Only this key is handled; it removes the last character no matter where cursor is, and
		// does nothing on empty input.
		case android.view.KeyEvent.KEYCODE_DEL:
			if (input.length() > 0) {
				input = input.substring(0, input.length() - 1);
			}
			break;
		}
		// #endif
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		// paint starts as defaultPaint, so its color is saved here and restored at the end.
		int color = paint.getColor();
		Rect rect = new Rect();
		if (backgroundColor != 0) {
			rect.set(x, y, getWidth() + x, getHeight() + y);
			paint.setColor(backgroundColor);
			g.drawRect(rect, paint);
		}

		super.paint(g, x, y);
		String input = this.input;
		if (password != null) {
			// Input of 5 characters gives 5 password chars; after input gets shorter, setLength
			// cuts the extra ones.
			while (sb.length() < this.input.length()) {
				sb.append(password);
			}
			sb.setLength(this.input.length());
			input = sb.toString();
		}

		if (this.isFocus()) {
			rect.set(x, y, getWidth() + x, getHeight() + y);
			paint.setColor(0xff888888);
			g.drawRect(rect, paint);
			paint.setColor(forgroundColor);
		} else {
			paint.setColor(forgroundColor);
		}
		if (isFocus() && showCursor) {
			// The cursor mark goes only on the drawn copy, never into input.
			input += '|';
		}
		// The text sits one paint text size plus textY below the top edge.
		g.drawText(input, textX + x, y + paint.getTextSize() + textY, paint);
		paint.setColor(color);
	}

	/**
	 * The pulsator starts on the first focused update and then toggles showCursor on its 300
	 * period. While unfocused it is not updated, and paint skips the cursor anyway.
	 */
	@Override
	public void update(long updateStartTime) {
		if (isFocus()) {
			if (!puls.isRuning()) {
				puls.startNow();
			}
			puls.update(updateStartTime);
		}
	}

	public int getCursor() {
		return cursor;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public int getTextX() {
		return textX;
	}

	public void setTextX(int textX) {
		this.textX = textX;
	}

	public int getTextY() {
		return textY;
	}

	public void setTextY(int textY) {
		this.textY = textY;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	/**
	 * Text is always appended at the end. With maxSize 5, "abc" plus "def" gives "abcdef", cut to
	 * "abcde".
	 */
	@Override
	public void commitText(String text, int newCursorPosition) {
		this.input = this.input + text;
		if (this.input.length() > maxSize) {
			this.input = this.input.substring(0, maxSize);
		}
		cursor = newCursorPosition;
	}

	@Override
	public void deleteSurroundingText(int leftLength, int rightLength) {
		System.out
				.println("DeleteSurroundingText " + leftLength + "   "
						+ rightLength);
	}

	@Override
	public void onEnter(final Callback callback) {
	}

	public void setMaxSize(int i) {
		this.maxSize = i;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setPasswordChar(Character c) {
		this.password = c;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setForgroundColor(int forgroundColor) {
		this.forgroundColor = forgroundColor;
	}

	public int getForgroundColor() {
		return forgroundColor;
	}
	
	/**
	 * Returns the input and clears it in one step.
	 */
	public String takeInput(){
		String tmp = input;
		input = "";
		return tmp;
	}
	
	@Override
	public int getCanvasY() {
		return super.getCanvasY() + offsetY;
	}

	/**
	 * Height 0 is replaced by the box height plus 2. th is the box bottom in scaled pixels. With
	 * scale 2, stage Y 300 and box height 40, th is 680; a display height of 500 gives offsetY
	 * round((500 - 680) / 2) = -90, moving the box up 90.
	 */
	@Override
	public void onChangeDisplayHeight(int height) {
		if (height == 0) {
			height = getHeight() + 2;
		}
		int th = Math.round(((getStageCanvasY() + getHeight()) * Graphics2D.scale));
		if (th > height) {
			offsetY = Math.round((height - th)
					/ Graphics2D.scale);
		} else {
			offsetY = 0;
		}

	}

	@Override
	public void onFinishInput() {
		offsetY = 0;
	}

}
