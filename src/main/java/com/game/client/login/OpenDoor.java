/*
 * Non-repeating animation whose frame images are ChrSel pictures offset by 23 from the current
 * frame. On entry it centres itself with a small offset, starts, and plays a sound; when it stops
 * it switches to character selection for the stored server.
 */
package com.game.client.login;

import com.game.client.GameApp;
import com.game.client.draw.Animation;
import com.game.picture.mir2.CachedMir2PictureManager;

/**
 * <p>Description: 开门动画</p>
 */
public class OpenDoor extends Animation {
	
	private String serverName;
	
	public OpenDoor(String serverName) {
		super(10, 100);
		this.serverName = serverName;
		setRepeat(false);
		setBound(496, 361);
	}
	
	/**
	 * 组建被添加到父实体对象后的事件方法
	 */
	@Override
	protected void onEntry() {
		toParentCenter();
		// Nudges the centred animation 22 px down and 5 px left.
		y += 22;
		x -= 5;
		start();
		stage.getMain().getSoundPlayer().playSound(100);
	}

	@Override
	public void update(int current) {
		setImage(CachedMir2PictureManager.getInstance().getImage("ChrSel", current + 23, true));
	}

	@Override
	public void onStop() {
		stage.execute(new Runnable() {
			public void run() {
				GameApp.change2chrSel(serverName);
				stage.getMain().onSel();
			}
		});
	}

	@Override
	public void close() {
		destory();
	}
}
