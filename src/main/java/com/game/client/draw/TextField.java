/*
 * A Sprite that shows a Text and keeps its own bound the size of the text. Each change that alters
 * measurement, such as text, size or html mode, calls freshTextBound afterwards. paint draws the
 * sprite, then the text at the same origin.
 */
package com.game.client.draw;

import com.game.graphics.Graphics2D;

public class TextField extends Sprite {

	private Text text;
	/**
	 * Every constructor sets this true, so freshTextBound always resizes.
	 */
	private boolean autoSize;
	private Object flag;

	public TextField(String text) {
		this.autoSize = true;
		this.text = new Text(text);
		freshTextBound();
	}

	public TextField(String text, boolean html) {
		this.autoSize = true;
		this.text = new Text(text, html);
		freshTextBound();
	}

	public TextField(String text, int x, int y) {
		this(text);
		setPoint(x, y);
	}

	public TextField(String text, int color, int x, int y) {
		this(text);
		setTextColor(color);
		setPoint(x, y);
	}

	public TextField(String text, int x, int y, int color, int textSize) {
		this(text);
		setPoint(x, y);
		setTextColor(color);
		setTextSize(textSize);
	}

	public TextField(int x, int y) {
		this("", x, y);
	}

	/**
	 * html is switched on after the text was measured, so the bound is taken again.
	 */
	public TextField(String string, int x, int y, boolean html) {
		this(string, x, y);
		text.setHtml(html);
		freshTextBound();
	}

	private void freshTextBound() {
		if (autoSize) {
			setBound(Math.round(text.getWidth()), Math.round(text.getHeight()));
		}
	}

	@Override
	protected void paint(Graphics2D g, int x, int y) {
		super.paint(g, x, y);

		text.repaint(g, x, y);
	}

	public Object getFlag() {
		return flag;
	}

	public void setFlag(Object flag) {
		this.flag = flag;
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String text) {
		this.text.setText(text);
		freshTextBound();
	}

	public void setTextSize(int size) {
		// Text.setTextSize also sets lineHeight to size, so this call repeats that value.
		text.setLineHeight(size);
		text.setTextSize(size);
		freshTextBound();
	}

	/**
	 * Color does not change measurement, so the bound is not refreshed.
	 */
	public void setTextColor(int color) {
		text.setTextColor(color);
	}

	public int getTextColor() {
		return text.getTextColor();
	}

	public void setStrokeWidth(int width) {
		text.setStrokeWidth(width);
	}

	public void setTextStyle(int style) {
		text.setStyle(style);
	}
	
	public int getTextStyle(){
		return text.getStyle();
	}
}
