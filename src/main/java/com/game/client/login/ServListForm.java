/*
 * Fetches a server list over HTTP, shows one selectable row per server and connects to the chosen
 * one in the background. onEntry builds the rows and schedules a connect to the last valid row
 * through stage.execute. doConnect highlights the row, then a new thread loads that server's
 * notice text and connects to the client, updating the status image, status line, start button and
 * the connected flag. The status widgets and notice text are owned by the parent form and passed
 * in at construction.
 */
package com.game.client.login;

import android.graphics.Color;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.LayoutSprite;
import com.game.client.draw.Sprite;
import com.game.client.draw.Text;
import com.game.client.draw.TextField;
import com.game.client.util.AssetsUI;
import com.game.graphics.Image;
import com.game.utils.CommonKits;
import com.game.utils.HTTPHelper;

import java.io.IOException;

public class ServListForm extends LayoutSprite {

	private Sprite state;
	private TextField txtline;
	private Button startBtn;
	private Button selectedBtn;

	private Image imgOk = AssetsUI.getImage("stageok.png");
	private Image imgErr = AssetsUI.getImage("stagerr.png");
	/**
	 * volatile because it is written by the connect thread and read by isConnected on other
	 * threads.
	 */
	private volatile boolean connected;
	private Text noticeText;
	private int txtColor = Color.BLACK;

	public ServListForm(Sprite parent, Sprite state, TextField txtline,
			Button startBtn, Text noticeText) {
		super(55, 70, 150, 265, new LayoutSprite.GridLayout(150, 16, 1, 3));
		this.parent = parent;
		this.state = state;
		this.txtline = txtline;
		this.startBtn = startBtn;
		this.noticeText = noticeText;
		initComponents();
	}

	private void initComponents() {
	}

	@Override
	protected void onEntry() {
		// The GET below blocks the thread that calls onEntry until the list arrives or fails.
		String serverlistUrl = stage.getMain().getMetaValue(
				"ServerList",
				"http://192.168.0.106/ServerList.txt");

		try {
			HTTPHelper.SimpleHTTPResult result = HTTPHelper.simpleInvoke("GET",
					serverlistUrl, null, null);

			// A non-200 reply returns before any rows are added or the deferred connect is
			// scheduled.
			if (result.code != 200) {
				new Dialog("获取服务器列表失败！" + "\n错误代码：" + result.code).show();
				return;
			}

			// Rows are split on '\r' only, so a trailing '\n' can stay on a row; the name and
			// address are trimmed, but the notice URL is not.
			String[] serverlist = new String(result.data, "GBK").split("\r");

			for (String s : serverlist) {
				String[] servarr = s.split("\\|");// name|address|notice url

				if (servarr.length >= 3) {
					final Button servline = new Button(0, 0, 300, 24, null,
							null) {
						@Override
						protected void onSingleTapUp() {
							doConnect(this);
						}
					};
					// After the loop selectedBtn is the last valid row, which the deferred call
					// connects to by default.
					selectedBtn = servline;
					servline.setText(servarr[0].trim());
					// The whole split row is kept on the text field, and doConnect reads the
					// address and notice URL back from it.
					servline.getTextField().setFlag(servarr);
					servline.getTextField().setTextColor(txtColor);
					servline.setTextSize(16);
					servline.setBound(150, 16);
					servline.setAlign(0);

					addChild(servline);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			new Dialog("获取服务器列表失败！").show();
		}

		// Skipped when the fetch failed or found no rows, in which case selectedBtn is still null.
		stage.execute(new Runnable() {
			@Override
			public void run() {
				if (selectedBtn != null)
					doConnect(selectedBtn);
			}
		});
	}

	protected void doConnect(final Button btn) {
		// Restores the old selection's colour before highlighting the new one; selectedBtn must be
		// non-null here.
		selectedBtn.getTextField().setTextColor(txtColor);
		// Colour changes run on the calling thread, while the notice and connect work below run on
		// a new thread that updates the shared widgets directly.
		btn.getTextField().setTextColor(Color.BLUE);
		selectedBtn = btn;

		txtline.setText("连接服务器中...");
		txtline.setTextColor(Color.YELLOW);
		connected = false;
		new Thread() {
			@Override
			public void run() {
				// 0 name, 1 address, 2 notice url
				String[] servarr = (String[]) btn.getTextField().getFlag();

				try {
					HTTPHelper.SimpleHTTPResult result = HTTPHelper
							.simpleInvoke("GET", servarr[2], null, null);
					if (result.code != 200) {
						// The notice is fetched before connecting, so a slow notice server delays
						// the connect attempt.
						noticeText.setText("加载公告失败！");
					} else {
						noticeText
								.setText(new String(result.data, "GBK"));
					}
				} catch (IOException e) {
					e.printStackTrace();
					noticeText.setText("加载公告失败！");
				}

				String address = servarr[1].trim();

				// connected becomes true only after connect succeeds; it is reset to false before
				// the thread starts.
				try {
					Mir2Client.getInstance().connect(address);
					CommonKits.setLoginAddress(address);
					state.setImage(imgOk);
					txtline.setText("连接服务器成功！");
					txtline.setTextColor(Color.GREEN);
					startBtn.setTouchable(true);
					connected = true;
				} catch (Exception e) {
					state.setImage(imgErr);
					txtline.setText("连接服务器失败！");
					txtline.setTextColor(Color.RED);
					// On failure the start button is made untouchable, so a later failed selection
					// disables a button an earlier success enabled.
					startBtn.setTouchable(false);
					new Dialog(e).show();
				}
			}
		}.start();
	}

	public boolean isConnected() {
		return connected;
	}
}
