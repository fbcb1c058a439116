/*
 * A toggle control built like Button, except that each SingleTapUpEvent flips its checked state
 * instead of a press and release setting it. onListeners sends DownTouchEvent and SingleTapUpEvent
 * to static shared listeners before the superclass. Press gives only feedback (vibrate and sound)
 * and stops the event's transfer. Tap flips down, which also switches between the normal and down
 * images, and then calls onSingleTapUp. An optional text child is placed again after text or size
 * changes, but unlike Button, unknown alignment values leave its position as it is.
 */
package com.game.client.draw;

import com.game.common.Event;
import com.game.common.IListener;
import com.game.event.DownTouchEvent;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;

public class CheckBox extends TouchSprite {
	/**
	 * Does not change the checked state; it only stops the event's transfer and, when vibrate is
	 * on, vibrates for 50 ms and plays the sound.
	 */
	private static final IListener<DownTouchEvent> downListener = new IListener<DownTouchEvent>() {
		@Override
		public boolean onEvent(DownTouchEvent e) {
			CheckBox b = (CheckBox) e.getSource();
			e.stopTransfer();
			if (b.isVibrate()) {
				stage.getMain().vibrate(50L);
				stage.getMain().getSoundPlayer().playSound(b.getSound());
			}
			System.out.println(b + " DownEvent " + b.getStageCanvasX() + ","
					+ b.getStageCanvasY() + "( " + b.getWidth() + "-"
					+ b.getHeight() + " )  " + e.getX() + "," + e.getY());
			return true;
		}
	};
	/**
	 * Toggles before calling onSingleTapUp, so the hook reads the new state from isDown(). Two
	 * taps return the box to its starting image.
	 */
	private static final IListener<SingleTapUpEvent> tapUpListener = new IListener<SingleTapUpEvent>() {
		@Override
		public boolean onEvent(SingleTapUpEvent e) {
			CheckBox b = (CheckBox) e.getSource();
			b.setDown(!b.isDown());
			b.onSingleTapUp();
			e.stopTransfer();
			System.out.println(b + " SingleTapUpEvent " + b.getStageCanvasX()
					+ "," + b.getStageCanvasY() + "( " + b.getWidth() + "-"
					+ b.getHeight() + " )  " + e.getX() + "," + e.getY());
			return true;
		}
	};
	private boolean down;
	private TextField textField;
	private boolean vibrate = true;
	private int align = 1, valign = 1;
	/**
	 * Sound id passed to the sound player on each press.
	 */
	protected int sound = 104;

	private Image normalImage;
	private Image downImage;

	public CheckBox() {
		init();
	}

	public CheckBox(int x, int y, int width, int height, Image image,
			Image downImage) {
		super(x, y, width, height, image);
		this.normalImage = image;
		this.downImage = downImage;
		init();
	}

	public CheckBox(String text) {
		init();
		setText(text);
	}

	/**
	 * textField is never null after setText, so the size can be set directly; the text is
	 * re-aligned for the new size.
	 */
	public CheckBox(String text, int align, int textSize) {
		init();
		// align is set before setText so the first placement already uses it.
		this.align = align;
		setText(text);
		textField.setTextSize(textSize);
		changeTextPos();
	}

	/**
	 * @return current TextField (maybe null)
	 */
	public TextField getTextField() {
		return textField;
	}

	/**
	 * Passes null as the normal image, so the unchecked state shows no image.
	 */
	public CheckBox(int x, int y, int width, int height, int sound,
			Image downImage) {
		this(x, y, width, height, null, downImage);
		this.sound = sound;
	}

	/**
	 * Empty hook that every constructor except the delegating one calls directly.
	 */
	protected void init() {
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public Image getDownImage() {
		return downImage;
	}

	/**
	 * Changes the shown image only while checked.
	 */
	public void setDownImage(Image downImage) {
		this.downImage = downImage;
		if (down)
			setImage(downImage);
	}

	public Image getNormalImage() {
		return normalImage;
	}

	/**
	 * Changes the shown image only while unchecked.
	 */
	public void setNormalImage(Image normalImage) {
		this.normalImage = normalImage;
		if (!down)
			setImage(normalImage);
	}

	public void setDown(boolean down) {
		this.down = down;
		setImage(down ? downImage : normalImage);
	}

	public boolean isDown() {
		return down;
	}

	@Override
	protected void onListeners(Event event) {
		if (event instanceof DownTouchEvent)
			downListener.onEvent((DownTouchEvent) event);
		if (event instanceof SingleTapUpEvent)
			tapUpListener.onEvent((SingleTapUpEvent) event);
		super.onListeners(event);
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	protected void onSingleTapUp() {
	}

	public int getSound() {
		return sound;
	}

	/**
	 * Unlike Button, no text style is set on the newly created label.
	 */
	public void setText(String text) {
		if (textField == null) {
			textField = new TextField(text);
			addChild(textField);
		} else {
			textField.setText(text);
		}
		changeTextPos();
	}

	/**
	 * Only alignment 1 (centre) and 2 (right or bottom) move the label. Other values keep its
	 * current coordinate, so with the default constructors a left alignment keeps wherever the
	 * label already was.
	 */
	private void changeTextPos() {
		if (textField != null) {
			switch (align) {
			case 1:
				textField.setCanvasX((getWidth() - textField.getWidth()) / 2);
				break;
			case 2:
				textField.setCanvasX(getWidth() - textField.getWidth());
				break;
			default:
				break;
			}
			switch(valign){
			case 1:
				textField.setCanvasY((getHeight() - textField.getHeight()) / 2);
				break;
			case 2:
				textField.setCanvasY(getHeight() - textField.getHeight());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		changeTextPos();
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		changeTextPos();
	}

	public String getText() {
		return textField != null ? textField.getText() : null;
	}

	@Override
	protected void repaintChilds(Graphics2D g, int absX, int absY) {
		super.repaintChilds(g, absX, absY);
	}

}
