/*
 * Screen-sized login screen with a ChrSel background that hosts a LoginForm. Scaling on entry,
 * centring and resize handling work as on the first screen. Back asks for confirmation and then
 * goes to the main screen through GameApp.change2main instead of exiting the program.
 */
package com.game.client.login;

import android.view.KeyEvent;

import com.game.client.GameApp;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.client.scene.Scene;
import com.game.common.IListener;
import com.game.event.KeyboardEvent;
import com.game.event.ResizeEvent;
import com.game.graphics.Graphics2D;
import com.game.util.Log;

/**
 * <p>Description: 登录UI</p>
 */
public class LoginUI extends Mir2UI {
	
	
	public LoginUI() {
		super();
		initComponents();
		
		setDragable(true);
		setDragMode(1);
		
		addListener(ResizeEvent.class, new IListener<ResizeEvent>() {
			public boolean onEvent(ResizeEvent event) {
				toParentCenter();
				return true;
			}
		});
		
		addListener(KeyboardEvent.class, new IListener<KeyboardEvent>() {
			public boolean onEvent(KeyboardEvent event) {
				// The dialog is one shared instance; checking isShow keeps repeated Back presses
				// from adding it twice.
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && !Dialog.getInstance().isShow()){
					Dialog.getInstance().setText("确认退出游戏吗？");
					Dialog.getInstance().initButton(true, new Runnable() {
						public void run() {
							GameApp.change2main();
						}
					});
					stage.getMainSprite().addChild(Dialog.getInstance());
				}
				return true;
			}
		});
	}
	
	@Override
	protected void onEntry() {
		stage.execute(new Runnable() {
			public void run() {
				// Same fit rule as the first screen: a landscape stage scales by height, a
				// portrait one by width.
				if(stage.getWidth() > stage.getHeight()){
					stage.scale(Graphics2D.SCREEN_HEIGHT * 1.0f / getHeight());
				} else {
					stage.scale(Graphics2D.SCREEN_WIDTH * 1.0f / getWidth());
				}
				toParentCenter();
				Log.d("LoginUI w,h" + getWidth() + "," + getHeight());
			}
		});
	}

	/**
	 * 初始化主要组建
	 */
	private void initComponents() {
		setBound(Scene.SCREEN_WIDTH, Scene.SCREEN_HEIGHT);
		setImage("ChrSel", 22);
		addChild(new LoginForm());
	}

	
}
