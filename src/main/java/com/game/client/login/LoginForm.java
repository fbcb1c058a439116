/*
 * Login dialog with username and password inputs plus submit, register, change-password and exit
 * buttons. Children are looked up by insertion index, so child 0 is the username and child 1 the
 * password; reordering the addChild calls breaks doSubmit and the Enter handlers. Submitting calls
 * the client's login and, depending on the result code, opens the server form and closes itself or
 * shows an error dialog.
 */
package com.game.client.login;

import com.game.client.Mir2Client;
import com.game.client.draw.Button;
import com.game.client.draw.Dialog;
import com.game.client.draw.Mir2UI;
import com.game.client.draw.TextInput;
import com.game.event.InputListener;

/**
 * <p>Description: 登录表单</p>
 */
public class LoginForm extends Mir2UI {
	
	
	public LoginForm() {
		super();
		setTouchable(false);
		initComponents();
	}

	/**
	 * 初始化主要组建
	 */
	private void initComponents() {
		setBound(296, 254);
		setImage("Prguse", 60);
		addChild(new TextInput(98, 86, 136, 15, 10) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				((TextInput)LoginForm.this.getChild(1)).focuse();
			}
		});
		addChild(new TextInput(98, 118, 136, 15, 16) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				// Enter submits only when the password is non-empty, and finishes input before
				// submitting.
				if(!"".equals(this.getInput())){
					callback.finishInput();
					LoginForm.this.doSubmit();
				}
			}
		});
		addChild(new Button(169, 163, 76, 33, null, getImage("Prguse", 62)) {
			@Override
			protected void onSingleTapUp() {
				LoginForm.this.doSubmit();
			}
		});
		addChild(new Button(25, 207, 100, 32, null, getImage("Prguse", 61)) {
			@Override
			protected void onSingleTapUp() {
				// The register and change-password forms are added to this form's parent, next to
				// the login form.
				getParent().addChild(new RegForm());
			}
		});
		addChild(new Button(130, 207, 128, 32, null, getImage("Prguse", 53)) {
			@Override
			protected void onSingleTapUp() {
				getParent().addChild(new PasswdForm());
			}
		});
		addChild(new Button(252, 28, 16, 23, null, getImage("Prguse", 64)) {
			@Override
			protected void onSingleTapUp() {
				stage.getMain().exit(0);
			}
		});
		((TextInput)getChild(0)).setMaxSize(16);
		((TextInput)getChild(1)).setMaxSize(16);
		((TextInput)getChild(1)).setPasswordChar('*');
	}
	
	protected void doSubmit() {
		String username = ((TextInput)getChild(0)).getInput();
		String password = ((TextInput)getChild(1)).takeInput();
		doLogin(username, password);
	}

	protected void doLogin(String username, String password){
		// An empty username or password returns silently without calling the server or showing a
		// dialog.
		if(!"".equals(username) && !"".equals(password)){//参数检测
			int result[] = Mir2Client.getInstance().login(username, password);
			// Code 1 opens server selection and closes this form, 2 reports wrong credentials, 3 a
			// locked account, and any other code is shown as unknown with its number.
			switch (result[0]) {
				case 1:
					getParent().addChild(new ServerForm());
					this.close();
					break;
				case 2:
					addChild(new Dialog("用户名或密码不正确！"));
					break;
				case 3:
					addChild(new Dialog("账号已锁定！"));
					break;
				default:
					addChild(new Dialog("未知错误:" + result[0]));
					break;
			}
		}
	}
	 
	private void close(){
		destory();
	}

	@Override
	protected void onEntry() {
		stage.execute(new Runnable() {
			public void run() {
				toParentCenter();
			}
		});
	}
}
