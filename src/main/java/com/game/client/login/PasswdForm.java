/*
 * Change-password form with four inputs (username, old password, new password, confirmation) that
 * doSubmit reads back by child index 0 to 3, so their insertion order matters. A failed check
 * shows a dialog on the form and keeps it open. A server result shows its dialog on the parent and
 * then closes the form.
 */
package com.game.client.login;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.TextInput;
import com.game.common.IListener;
import com.game.event.SingleTapUpEvent;

/**
 * <p>Description: 修改密码表单</p>
 */
public class PasswdForm extends Mir2UI {
	
	public PasswdForm(){
		setImage("Prguse", 50);
		setBound(420, 299);
		initComponents();
	}
	
	private void initComponents() {
		// The inputs stack at x 238 with steps of 31, 28 and 31 px, giving tops 118, 149, 177 and
		// 208; the submit button goes 45 px lower, at 253.
		int left = 238, top = 118, txtHeight = 16;
		addChild(new TextInput(left, top, 138, txtHeight, 10));
		top += 31;
		addChild(new TextInput(left, top, 138, txtHeight, 16, '*'));
		top += 28;
		addChild(new TextInput(left, top, 138, txtHeight, 16, '*'));
		top += 31;
		addChild(new TextInput(left, top, 138, txtHeight, 16, '*'));
		
		top+=45;
		addChild(new Button(182, top, 76, 32, null, getImage("Prguse", 81)));
		// getChildSize() - 1 is the button just added, so the listener must be attached right
		// after each addChild.
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			public boolean onEvent(SingleTapUpEvent event) {
				doSubmit();
				return false;
			}
		});
		addChild(new Button(276, 252, 96, 33, null, getImage("Prguse", 52)));
		getChild(getChildSize() - 1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
			public boolean onEvent(SingleTapUpEvent event) {
				close();
				return false;
			}
		});
		
	}
	
	protected void doSubmit() {
		String username 	= ((TextInput)getChild(0)).getInput();
		String password 	= ((TextInput)getChild(1)).getInput();
		String newpwd  		= ((TextInput)getChild(2)).getInput();
		String newpwd2 		= ((TextInput)getChild(3)).getInput();
		// Checks run in order and stop at the first failure: empty username, empty old password,
		// either new field empty, then a mismatch.
		if("".equals(username)){
			addChild(new Dialog("对不起，用户名不能为空！"));
		} else if ("".equals(password)) {
			addChild(new Dialog("对不起，密码不能为空！"));
		} else if ("".equals(newpwd) || "".equals(newpwd2)) {
			addChild(new Dialog("对不起，新密码不能为空！"));
		} else if (!newpwd.equals(newpwd2)) {
			addChild(new Dialog("对不起，两次确认密码不正确！"));
		} else {
			int result = Mir2Client.getInstance().changePassword(username, password, newpwd);
			// Result 1 is success and 2 a wrong password; any other code is shown as unknown with
			// its number.
			if(result == 1) {
				// Result dialogs go to the parent because close destroys this form right after.
				getParent().addChild(new Dialog("恭喜，密码修改成功！"));
			}else if (result == 2){
				getParent().addChild(new Dialog("对不起，密码不正确！"));
			} else {
				getParent().addChild(new Dialog("未知错误:" + result));
			}
			close();
		}
	}

	@Override
	protected void onEntry() {
		toParentCenter();
	}
	
	/**
	 * 关闭表单
	 */
	public void close(){
		destory();
	}
}
