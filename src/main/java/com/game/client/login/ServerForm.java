/*
 * Shows one button per server from the client's server list, centred vertically in the form, and
 * connects to the server whose button is tapped. selIndex and serverList are static, so the last
 * tap and the list stay readable after the form is gone. A successful connect defers replacing
 * this form with an OpenDoor sprite, and a failed one defers a dialog on the parent. Closing the
 * form exits the application.
 */
package com.game.client.login;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.common.IListener;
import com.game.common.ISprite;
import com.game.event.SingleTapUpEvent;

public class ServerForm extends Mir2UI {

	public static int selIndex;
	public static String[][] serverList;

	public ServerForm() {
		setImage("Prguse", 256);
		setBound(404, 452);
		setTouchable(false);
		initComponents();

		serverList = Mir2Client.getInstance().getServerList();

		// With a 404-wide form and 168-wide buttons, l = (404 - 168) / 2 = 118.
		int l = (getWidth() - 168) / 2;
		final int sum = serverList.length;

		// Each button takes 51 pixels (41 high plus 10 of gap); for 3 servers t = (452 - 153) / 2
		// = 149, giving buttons at 149, 200 and 251.
		int t = (getHeight() - sum * 51) / 2;
		for (int i = 0; i < serverList.length; i++) {
			// Copied into a final local so each listener keeps its own row number.
			final int index = i;
			Button btn = new Button(l, i * 51 + t, 168, 41, getImage(
					"Prguse3", 2), getImage("Prguse3", 3));
			addChild(btn);
			btn.setText(serverList[i][0]);
			btn.addListener(SingleTapUpEvent.class,
					new IListener<SingleTapUpEvent>() {
						@Override
						public boolean onEvent(SingleTapUpEvent event) {
							doEntry(index);
							return false;
						}
					});
		}
	}

	private void initComponents() {
		addChild(new Button(348, 31, 16, 23, null, getImage("Prguse",
				64)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {

					@Override
					public boolean onEvent(SingleTapUpEvent event) {
						close();
						return false;
					}
				});

	}

	protected void doEntry(final int index) {
		selIndex = index;
		// The parent is taken before the deferred destory so both runnables still have a target to
		// add to.
		final ISprite parent = getParent();
		try {
			// connect runs on the tapping thread and blocks it; any exception leads to the
			// maintenance dialog instead of OpenDoor.
			Mir2Client.getInstance().connect(serverList[index][1]);

			stage.execute(new Runnable() {
				@Override
				public void run() {
					destory();
					parent.addChild(new OpenDoor(serverList[index][0]));
					stage.getMain().onOpenDoor();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			stage.execute(new Runnable() {
				@Override
				public void run() {
					parent.addChild(new Dialog("请稍后，游戏维护中。。。"));
				}
			});
		}
	}

	@Override
	protected void onEntry() {
		stage.execute(new Runnable() {
			@Override
			public void run() {
				toParentCenter();
			}
		});
	}

	public void close() {
		destory();
		// Closing this form ends the whole application with status 0, not just the dialog.
		stage.getMain().exit(0);
	}

}
