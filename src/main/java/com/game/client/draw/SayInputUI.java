/*
 * A chat input bar docked at the bottom center of the stage. It holds one text field that shows a
 * placeholder. On Enter the field sends its text through the server's say call, unless the text is
 * empty or still the placeholder, then resets to the placeholder. setPosition rebuilds the layout.
 */
package com.game.client.draw;

import android.graphics.Color;

import com.game.client.Mir2Client;
import com.game.event.InputListener;

/**
 * 聊天输入窗口
 * 
 */
public class SayInputUI extends Mir2UI {

	private TextInput input;
	private String defaultInput="输入聊天内容";
	
	public SayInputUI() {
		super();
		this.setAbsolute(true);
		initComponents();
	}

	private void initComponents(){
		// Clearing first stops repeated calls from setPosition from stacking extra input fields.
		clearChilds();
		int space=2;
		this.setBound(stage.getWidth()/3, 24);
		// With a 900-wide stage the bar is 300x24, placed at x 300 and at y equal to stage height
		// minus 24.
		this.setPoint((stage.getWidth()-getWidth())/2, stage.getHeight()-getHeight());
		this.setImage("Prguse", 2, 514);
		// Set after setImage so the 24-high bound stays instead of the image's size.
		this.setUseImgBound(false);
		// The field is inset 2 on each side and leaves a square of height minus 4 free on the
		// right: 300 wide gives 276x20.
		input=new TextInput(space,space,getWidth()-4-(getHeight()-4),getHeight()-4) {
			@Override
			public void onEnter(InputListener.Callback callback) {
				callback.finishInput();
				sendContent();
			}
			@Override
			public void focuse() {
				// Clears the placeholder on focus so typing starts on an empty field.
				if(defaultInput.equals(getInput()))
					this.setInput("");
				super.focuse();
			}
		};
		this.addChild(input);
		this.input.setBackgroundColor(Color.GRAY);
		this.input.setForgroundColor(Color.BLACK);
		this.input.setInput(defaultInput);

	}
	
	protected void sendContent(){
		//回车启动输入事件,直接处理输入框发送消息请求
		if(defaultInput.equals(input.getInput())||"".equals(input.getInput()))
			return;
		//输入框应该还是focuse状态,取消focuse
		input.unfocuse();
		// Sends only after unfocusing, then puts the placeholder back.
		Mir2Client.getInstance().getServer().say(input.getInput());
		input.setInput(defaultInput);
	}

	public void setPosition(){
		this.initComponents();
	}
	
	public void setContent(String conent){
		this.input.setInput(conent);
	}
	
	public boolean isInputed(){
		// True whenever the text differs from the placeholder, including when it is empty.
		return !defaultInput.equals(this.input.getInput());
	}
}
