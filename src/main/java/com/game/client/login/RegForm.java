/*
 * Builds a registration dialog out of a close button, twelve input fields, one wider input area
 * and two buttons, then validates the fields and submits them to the client. Pressing enter in a
 * filled field moves focus to the next field, and the last field triggers the same submit as the
 * register button. Fields are found by child index, so the order of the addChild calls in
 * initComponents is the order doRegistor reads them in. Each message is shown as a Dialog child,
 * added after the existing children so the field indices stay fixed.
 */
package com.game.client.login;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.TextInput;
import com.game.common.IListener;
import com.game.event.InputListener;
import com.game.event.SingleTapUpEvent;
import com.game.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class RegForm extends Mir2UI {

	public RegForm() {
		setImage("Prguse", 63);
		setBound(640, 473);
		initComponents();
	}

	/**
	 * Child 0 is the close button and children 1 to 12 are the fields read by doRegistor;
	 * inserting a child anywhere before index 13 shifts every getChild index used below and in
	 * doRegistor.
	 */
	private void initComponents() {
		addChild(new Button(587, 33, 16, 23, null, getImage("Prguse",
				64)));
		getChild(0).addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {

					@Override
					public boolean onEvent(SingleTapUpEvent event) {
						close();
						return false;
					}
				});

		// Each addChild advances t by the gap before that field, so the fields sit at y = 116,
		// 137, 158, 187, 227, 256, 276, 296, 316, 348, 368 and 388.
		int l = 161;
		int t = 116;
		int h = 16;
		addChild(new TextInput(l, t, 115, h, 10) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				// An empty field keeps focus, so enter does nothing until something is typed.
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(2)).focuse();
			}
		});
		addChild(new TextInput(l, t += 21, 115, h, 16, '*') {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(3)).focuse();
			}
		});
		addChild(new TextInput(l, t += 21, 115, h, 16, '*') {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(4)).focuse();
			}
		});

		addChild(new TextInput(l, t += 29, 115, h, 16) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(5)).focuse();
			}
		});
		addChild(new TextInput(l, t += 40, 115, h, 10, "1985/08/08") {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(6)).focuse();
			}
		});

		addChild(new TextInput(l, t += 29, 163, h, 20) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(7)).focuse();
			}
		});
		addChild(new TextInput(l, t += 20, 163, h, 20) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(8)).focuse();
			}
		});
		addChild(new TextInput(l, t += 20, 163, h, 20) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(9)).focuse();
			}
		});
		addChild(new TextInput(l, t += 20, 163, h, 20) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(10)).focuse();
			}
		});

		addChild(new TextInput(l, t += 32, 115, h, 16) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(11)).focuse();
			}
		});
		addChild(new TextInput(l, t += 20, 115, h, 16) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty())
					((TextInput) RegForm.this.getChild(12)).focuse();
			}
		});

		// Child 12, the last field: enter submits instead of moving focus.
		addChild(new TextInput(l, t += 20, 163, h, 20) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				if (!isEmpty()) {
					RegForm.this.doRegistor();
				}
			}
		});

		// Child 13 is placed beside the fields and is never read by doRegistor.
		addChild(new TextInput(l + 224, 116, 204, 288));

		addChild(new Button(159, 416, 76, 33, null, getImage("Prguse",
				62)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {

					@Override
					public boolean onEvent(SingleTapUpEvent event) {
						doRegistor();
						return false;
					}
				});

		addChild(new Button(446, 419, 96, 33, null, getImage("Prguse",
				52)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class,
				new IListener<SingleTapUpEvent>() {

					@Override
					public boolean onEvent(SingleTapUpEvent event) {
						close();
						return false;
					}
				});
	}

	/**
	 * Checks run in order and the first failure shows its dialog and returns, so only one message
	 * appears per attempt; tel, phone and email are never checked for empty.
	 */
	protected void doRegistor() {
		if (getChildSize() == 0)
			return;

		String username = ((TextInput) getChild(1)).getInput();
		String password = ((TextInput) getChild(2)).getInput();
		String password2 = ((TextInput) getChild(3)).getInput();
		String name = ((TextInput) getChild(4)).getInput();
		String birthday = ((TextInput) getChild(5)).getInput();
		String q1 = ((TextInput) getChild(6)).getInput();
		String a1 = ((TextInput) getChild(7)).getInput();
		String q2 = ((TextInput) getChild(8)).getInput();
		String a2 = ((TextInput) getChild(9)).getInput();
		String tel = ((TextInput) getChild(10)).getInput();
		String phone = ((TextInput) getChild(11)).getInput();
		String email = ((TextInput) getChild(12)).getInput();

		if ("".equals(username)) {
			addChild(new Dialog("对不起，用户名不能为空！"));
			return;
		} else if ("".equals(password) || "".equals(password2)) {
			addChild(new Dialog("对不起，密码不能为空！"));
			return;
		} else if ("".equals(name)) {
			addChild(new Dialog("对不起，姓名不能为空！"));
			return;
		} else if ("".equals(birthday)) {
			addChild(new Dialog("对不起，生日不能为空！"));
			return;
		} else if ("".equals(q1) || "".equals(q2)) {
			addChild(new Dialog("对不起，密码提问不能为空！"));
			return;
		} else if ("".equals(a1) || "".equals(a2)) {
			addChild(new Dialog("对不起，密码回答不能为空！"));
			return;
		} else if (!password.equals(password2)) {
			addChild(new Dialog("对不起，两次确认密码不相同！"));
			return;
		}

		Date birthDate = null;
		try {
			// Full-width slashes and dashes become '/' before parsing, so "1985-08-08" is parsed
			// as "1985/08/08".
			birthday = birthday.replace("／", "/");
			birthDate = DateUtils.parse(birthday.replace("-", "/"),
					"yyyy/MM/dd");
		} catch (ParseException e) {
			addChild(new Dialog("对不起，日期格式错误！\\格式：yyyy/MM/dd"));
			return;
		}

		int result = Mir2Client.getInstance().registUser(username, password,
				name, birthDate, q1, a1, q2, a2, tel, phone, email);

		// The client reports 1 for success, 2 and 3 for the two known refusals, and any other
		// value is shown as an unknown error with its number.
		if (result == 1) {
			// The success dialog goes on the parent because close() destroys this form right
			// after.
			getParent().addChild(new Dialog("恭喜，账号注册成功！"));
			close();
		} else if (result == 2) {
			addChild(new Dialog("对不起，账号已被注册！"));
		} else if (result == 3) {
			addChild(new Dialog("对不起，填写信息包含非法字符！"));
		} else {
			addChild(new Dialog("未知错误:" + result));
		}
	}

	@Override
	protected void onEntry() {
		toParentCenter();
	}

	public void close() {
		destory();
	}

}
