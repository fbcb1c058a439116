/*
 * A touchable sprite that swaps between a normal and a pressed image and can carry one centred
 * text label. onListeners sends each DownTouchEvent and UpTouchEvent to two static listeners,
 * which are shared by all buttons, and only then to the superclass. A press marks the button down,
 * stops the event's transfer, and can vibrate and play a sound. Release clears the state and calls
 * the onSingleTapUp hook. Whenever the text, size or alignment changes, the label is placed again,
 * and while the button is pressed its children are drawn 2 px lower and to the right.
 */
package com.game.client.draw;

import com.game.common.Event;
import com.game.common.IListener;
import com.game.event.DownTouchEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;

public class Button extends TouchSprite {
	/**
	 * One instance serves every Button, and it finds its target through the event source, so it
	 * keeps no per-button state. When vibrate is on, the device vibrates for 50 ms and the
	 * button's sound id is played.
	 */
	private static final IListener<DownTouchEvent> downListener = new IListener<DownTouchEvent>() {
		@Override
		public boolean onEvent(DownTouchEvent e) {
			Button b = (Button) e.getSource();
			b.setDown(true);
			e.stopTransfer();
			if (b.isVibrate()) {
				stage.getMain().vibrate(50L);
				stage.getMain().getSoundPlayer().playSound(b.getSound());
			}
			System.out.println("Button DownTouchEvent " + b.getStageCanvasX()
					+ "," + b.getStageCanvasY() + "( " + b.getWidth() + "-"
					+ b.getHeight() + " )  " + e.getX() + "," + e.getY());
			return true;
		}
	};
	/**
	 * Runs on every UpTouchEvent this button receives. down is cleared before onSingleTapUp, so
	 * the hook already sees the normal image.
	 */
	private static final IListener<UpTouchEvent> tapUpListener = new IListener<UpTouchEvent>() {
		@Override
		public boolean onEvent(UpTouchEvent e) {
			Button b = (Button) e.getSource();
			b.setDown(false);
			b.onSingleTapUp();
			e.stopTransfer();
			System.out.println("Button UpTouchEvent " + b.getStageCanvasX()
					+ "," + b.getStageCanvasY() + "( " + b.getWidth() + "-"
					+ b.getHeight() + " )  " + e.getX() + "," + e.getY());
			return true;
		}
	};
	private boolean down;
	private TextField textField;
	private boolean vibrate = true;
	/**
	 * changeTextPos reads these: 1 centres, 2 puts the label against the right or bottom edge, and
	 * any other value puts it at 0.
	 */
	private int align = 1, valign = 1;
	protected int sound = 104;

	private Image normalImage;
	private Image downImage;

	public Button() {
		init();
	}

	/**
	 * The first image goes to the superclass as the shown image and is also kept as normalImage,
	 * so setDown(false) can restore it.
	 */
	public Button(int x, int y, int width, int height, Image image,
			Image downImage) {
		super(x, y, width, height, image);
		this.normalImage = image;
		this.downImage = downImage;
		init();
	}

	public Button(String text) {
		init();
		setText(text);
	}

	/**
	 * @return current TextField (maybe null)
	 */
	public TextField getTextField() {
		return textField;
	}

	/**
	 * Passes a null normal image, so the released state shows no image; the int argument is the
	 * sound id, not an image.
	 */
	public Button(int x, int y, int width, int height, int sound,
			Image downImage) {
		this(x, y, width, height, null, downImage);
		this.sound = sound;
	}

	/**
	 * Empty hook called by every constructor. Because it runs during construction, a subclass
	 * override runs before that subclass's own field initializers.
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
	 * Replaces the shown image only while pressed; otherwise the new image waits for the next
	 * setDown(true).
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
	 * Replaces the shown image only while released, which mirrors setDownImage.
	 */
	public void setNormalImage(Image normalImage) {
		this.normalImage = normalImage;
		if (!down)
			setImage(normalImage);
	}

	/**
	 * Sets the image from the state every time, even when the state is unchanged.
	 */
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
		if (event instanceof UpTouchEvent)
			tapUpListener.onEvent((UpTouchEvent) event);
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
	 * The first call creates the label with text style 1 and adds it as a child; later calls reuse
	 * it. Both paths then place it again, because the text width may have changed.
	 */
	public void setText(String text) {
		if (textField == null) {
			textField = new TextField(text);
			textField.setTextStyle(1);
			addChild(textField);
		} else {
			textField.setText(text);
		}
		changeTextPos();
	}

	/**
	 * Example: button 80x34 with a 40x14 label. With align 1, x = (80-40)/2 = 20; with align 2, x
	 * = 40; otherwise x = 0. With valign 1, y = (34-14)/2 = 10. A label wider than the button gets
	 * a negative offset.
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
				textField.setCanvasX(0);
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
				textField.setCanvasY(0);
				break;
			}
		}
	}

	/**
	 * The label is placed again because centred and right-aligned positions depend on the width.
	 */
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
		if (down) {
			absX += 2;
			absY += 2;
		}
		super.repaintChilds(g, absX, absY);
	}

	/**
	 * set button text size
	 */
	public void setTextSize(int size) {
		if (textField != null) {
			textField.setTextSize(size);
			changeTextPos();
		}
	}

	/**
	 * set button text align
	 * @param align 0 left, 1 middle, 2 right
	 */
	public void setAlign(int align) {
		this.align = align;
		changeTextPos();
	}

	/**
	 * get text align
	 * @return 0 left, 1 middle, 2 right
	 */
	public int getAlign() {
		return align;
	}
}
