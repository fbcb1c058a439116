/*
 * A dialog with one text input of at most maxSize characters. On enter, the text is trimmed, and
 * only non-empty results reach onEnter(String), which subclasses override.
 */
package com.game.client.scene;

import com.game.client.draw.Dialog;
import com.game.client.draw.TextInput;

public class InputDialog extends Dialog{
	private TextInput input;
	public InputDialog(String msg,int maxSize){
		super(msg,false,null,false);
		input=new TextInput(35,70,383,21,maxSize);
		addChild(input);
	}
	public TextInput getInput() {
		return input;
	}
	@Override
	protected void onEnter() {
		String line=input.getInput();
		// A null or all-whitespace entry is ignored without calling onEnter(String).
		if(line!=null){
			line=line.trim();
			if(!line.equals("")){
				onEnter(line);
			}
		}
	}
	//接收去除首尾空白后的非空输入
	public void onEnter(String line){
	}
}
