/*
 * First screen: background image, server list, connection state icon, status line, start button
 * and a notice text drawn over the children. The start button moves on to the login screen only
 * when the server list reports a connection. On entry the stage is scaled to fit and the screen is
 * centred, and resizes centre it again. Back opens the shared exit-confirmation dialog, whose
 * confirm button exits the program.
 */
package com.game.client.login;

import android.graphics.Color;
import android.view.KeyEvent;

import com.game.client.GameApp;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.Sprite;
import com.game.client.draw.Text;
import com.game.client.draw.TextField;
import com.game.client.util.AssetsUI;
import com.game.common.IListener;
import com.game.event.KeyboardEvent;
import com.game.event.ResizeEvent;
import com.game.graphics.Graphics2D;
import com.game.util.Log;

/**
 * <p>Description: 首界面</p>
 */
public class LoginIndex extends Mir2UI {
	
	private ServListForm servList;
	private Text noticeText = new Text("正在加载...",'\r');
	
	public LoginIndex() {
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
				// The Back key opens the exit confirmation, but only if the shared dialog is not
				// already showing, so repeated presses do not stack it.
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && !Dialog.getInstance().isShow()){
					Dialog.getInstance().setText("您确认退出游戏吗？");
					Dialog.getInstance().initButton(true, new Runnable() {
						public void run() {
							stage.getMain().exit(0);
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
				// A landscape stage fits by height and a portrait one by width, e.g. if
				// SCREEN_HEIGHT were 480, this 416 px tall screen would scale by about 1.154.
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
		setImage(AssetsUI.getImage("index_01.jpg"));
		setBound(834, 416);
		noticeText.setPoint(245, 100); 
		noticeText.setHtml(true);
		noticeText.setTextSize(16);
		noticeText.setTextColor(Color.BLACK);
		final Sprite state = new Sprite(AssetsUI.getImage("stageok.png"));
		final TextField txtline = new TextField("请选择游戏区！");
		final Button startBtn = new Button(0, 0, 85, 32, AssetsUI.getImage("start.bmp"), AssetsUI.getImage("startdown.bmp")) {
			@Override
			protected void onSingleTapUp() {
				onStartGame();
			}
		};
		// ServListForm receives the state icon, status line, start button and notice text so it
		// can update them, and it must be added first because the positions below come from its
		// canvas position and size.
		addChild(servList = new ServListForm(this, state,txtline,startBtn ,noticeText));
		// The state icon and status line sit on a row 30 px below the list's bottom edge, 30 px
		// and 16 px left of its left edge.
		state.setPoint(servList.getCanvasX()-30, servList.getHeight() + 30 + servList.getCanvasY());
		state.setBound(16, 16);
		txtline.setPoint(servList.getCanvasX()-16, servList.getHeight() + 30 + servList.getCanvasY());
		txtline.setBound(64, 34);
		txtline.setTextSize(16);
		startBtn.setText("开始游戏");
		startBtn.setTextSize(18);
		startBtn.getTextField().setTextColor(Color.BLACK);
		// The start button goes on the same row, 20 px right of the list's horizontal centre.
		startBtn.setPoint(servList.getCanvasX() + servList.getWidth()/2 + 20, servList.getCanvasY() + servList.getHeight() + 30);
		addChild(state);
		addChild(txtline);
		addChild(startBtn);
	}

	@Override
	protected void paint(Graphics2D g,int x,int y) {
		super.paint(g,x,y);
		// The notice text is not a child, so it is drawn here after super.paint, which puts it
		// above every child.
		noticeText.repaint(g,x,y);
	}
	
	protected void onStartGame() {
		if(servList.isConnected()){
			// Without a connection the tap does nothing and shows no message.
			GameApp.change2login();
		}
	}

}
