/*
 * A draggable variant of Button: it keeps the pressed and normal image swap, the shared press and
 * release listeners and the optional label, on top of DragSprite's drag tracking. init turns on
 * long-press dragging and drag, and turns off vibration. The (Image, Image) constructor skips
 * init, so buttons made that way cannot be dragged and do vibrate. onListeners handles press and
 * release before passing the event to the superclass, where the drag logic can see it. Log.d
 * carries the diagnostic output.
 */
package com.game.client.draw;

import com.game.common.Event;
import com.game.common.IListener;
import com.game.event.DownTouchEvent;
import com.game.event.UpTouchEvent;
import com.game.graphics.Graphics2D;
import com.game.graphics.Image;
import com.game.util.Log;

@SuppressWarnings("unused")
public class DragButton extends DragSprite {
	/**
	 * Shared by all DragButtons; the target comes from the event source. It presses the button and
	 * stops the event's transfer, and plays feedback only when vibrate is on, which init turns off
	 * by default.
	 */
	private static final IListener<DownTouchEvent> downListener = new IListener<DownTouchEvent>() {
		@Override
		public boolean onEvent(DownTouchEvent e) {
			DragButton b = (DragButton) e.getSource();
			b.setDown(true);
			e.stopTransfer();
			if (b.isVibrate()) {
				stage.getMain().vibrate(50L);
				stage.getMain().getSoundPlayer().playSound(b.getSound());
			}
			Log.d("DragButton DownTouchEvent " + b.getStageCanvasX()
					+ "," + b.getStageCanvasY() + "( " + b.getWidth() + "-"
					+ b.getHeight() + " )  " + e.getX() + "," + e.getY());
			return true;
		}
	};
	/**
	 * Runs on every UpTouchEvent, including the one that ends a drag, so onSingleTapUp also fires
	 * after a drag is released.
	 */
	private static final IListener<UpTouchEvent> tapUpListener = new IListener<UpTouchEvent>() {
		@Override
		public boolean onEvent(UpTouchEvent e) {
			DragButton b = (DragButton) e.getSource();
			b.setDown(false);
			b.onSingleTapUp();
			e.stopTransfer();
			Log.d("DragButton UpTouchEvent " + b.getStageCanvasX()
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
	 * Sound id passed to the sound player on press when vibrate is on.
	 */
	protected int sound = 104;

	private Image normalImage;
	private Image downImage;

	public DragButton() {
		init();
	}

	public DragButton(int x, int y, int width, int height, Image image,
			Image downImage) {
		super(x, y, width, height, image);
		this.normalImage = image;
		this.downImage = downImage;
		init();
	}

	/**
	 * Sizes the button from normalImage, so normalImage must not be null. init is not called here,
	 * so dragging stays off and vibrate stays true.
	 */
	public DragButton(Image normalImage,Image downImage) {
		this.normalImage = normalImage;
		setImage(normalImage);
		this.downImage = downImage;
		setBound(normalImage.getWidth(), normalImage.getHeight());
	}

	/**
	 * Passes a null normal image; the int argument is the sound id.
	 */
	public DragButton(int x, int y, int width, int height, int sound,
			Image downImage) {
		this(x, y, width, height, null, downImage);
		this.sound = sound;
	}

	/**
	 * With long-press drag on, a plain press does not start a drag; DragSprite starts one only on
	 * LongPressEvent.
	 */
	protected void init() {
		setLongPressDrag(true);
		setDragable(true);
		setVibrate(false);
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/**
	 * @return current TextField (maybe null)
	 */
	public TextField getTextField() {
		return textField;
	}
	
	public Image getDownImage() {
		return downImage;
	}

	/**
	 * Changes the shown image only while pressed.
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
	 * Changes the shown image only while released.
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
	 * Creates the label on the first call and reuses it afterwards, then places it again.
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
	 * 1 centres and 2 aligns to the far edge; any other value leaves the label's coordinate
	 * unchanged. Example: width 80, text 40, align 1 gives x = 20.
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
		if (down) {
			absX += 2;
			absY += 2;
		}
		super.repaintChilds(g, absX, absY);
	}
}
