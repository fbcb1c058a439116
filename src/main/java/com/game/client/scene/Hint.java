/*
 * Shows a text message over a background image, with one button that starts the game when tapped.
 * The button is built after entry and the box is centred in its parent.
 */
package com.game.client.scene;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.Text;
import com.game.common.IListener;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;

public class Hint extends Mir2UI {
	private Text hint;

	public Hint(String hint) {
		// The text is not a child; paint draws it at offset 14,14.
		this.hint = new Text(hint, 14, 14);
		setImage("Prguse", 380);
		setUseImgBound(true);
	}

	@Override
	protected void onEntry() {
		stage.execute(new Runnable() {
			@Override
			public void run() {
				initUI();
			}
		});
	}

	private void initUI() {
		// The 76x32 button is centred horizontally and sits 20 pixels above the bottom edge. For a
		// width of 300, x = 112.
		int x = (getWidth() - 76) / 2;
		int y = getHeight() - 32 - 20;
		addChild(new Button(x, y, 76, 32, getImage("Prguse", 224), getImage(
				"Prguse", 225)));
		// The last child is the button added just above.
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {
					public boolean onEvent(SingleTapUpEvent event) {
						onEnter();
						return false;
					}
				});
		toParentCenter();
	}

	public void onEnter() {
		Mir2Client.getInstance().startGame();
		// Starts the game first, then calls destory on this hint.
		destory();

	}

	protected void paint(Graphics2D g, int x, int y) {
		// The text is drawn after the background so it appears on top.
		super.paint(g, x, y);
		hint.repaint(g, x, y);
	}
}
