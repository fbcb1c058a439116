/*
 * A draggable message box, 452x179, with one confirm button or a confirm-and-cancel pair. Every
 * constructor funnels into the four-argument one, which builds the text, sets the bounds and calls
 * initButton. initButton clears all children and adds the buttons. Confirm closes the dialog,
 * calls the onEnter hook and then runs the caller's Runnable; cancel only closes. A static
 * instance with an empty message is created when the class loads, and show(msg, cancel, r) lets
 * callers reuse it with new text and buttons.
 */
package com.game.client.draw;

import com.game.common.IListener;
import com.game.event.SingleTapUpEvent;
import com.game.graphics.Graphics2D;
import com.game.utils.CommonKits;

public class Dialog extends Mir2UI {
	/**
	 * Built during class initialisation and returned by getInstance(); show(String, boolean,
	 * Runnable) resets its text and buttons before attaching it.
	 */
	private static Dialog instance=new Dialog("");
	private Text text;
	

	/**
	 * Calls initButton a second time, and because that clears the children, this replaces the
	 * single button with the two-button layout. Its confirm button ends the process with status 1,
	 * while cancel only closes.
	 */
	public Dialog(Throwable t) {
		this(CommonKits.getExcepString(t));
		initButton(true,new Runnable() {
			@Override
			public void run() {
				Runtime.getRuntime().exit(1);
			}
		});
	}
	public Dialog(String msg) {
		this(msg,null);
	}
	public Dialog(String msg,Runnable r) {
		this(msg,r,false);
	}
	public Dialog(String msg,Runnable r,boolean cancel) {
		this(msg,false,r,cancel);
	}
	public Dialog(String msg,boolean html,Runnable r,boolean cancel) {
		// The text is drawn by paint at offset 12,12 from the dialog's own position.
		text = new Text(msg, 12, 12);
		text.setHtml(html);
		setDragable(true);
		setAbsolute(true);
		setBound(452, 179);
		initButton(cancel, r);
	}
	public void initButton(boolean cancel,final Runnable r){
		// Removes every earlier child, so repeated calls do not stack buttons on top of each
		// other.
		clearChilds();
		
		if(cancel){

			addChild(new Button(275, 135, 80, 34, getImage("Prguse", 363), getImage("Prguse", 364)));
			getChild(getChildSize()-1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
				@Override
				public boolean onEvent(SingleTapUpEvent evt) {
					// Order matters: the dialog is detached first, then onEnter runs, then the
					// caller's Runnable, so the Runnable may show a new dialog.
					close();
					onEnter();
					if(r!=null)r.run();
					return false;
				}
			});
			addChild(new Button(360, 135, 80, 34, getImage("Prguse", 365), getImage("Prguse", 366)));
			getChild(getChildSize()-1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
				@Override
				public boolean onEvent(SingleTapUpEvent evt) {
					close();
					return false;
				}
			});
		}else{
			// Single-button layout: the confirm button takes the slot the cancel button uses in
			// the two-button layout, with a different image pair.
			addChild(new Button(360, 135, 80, 34, getImage("Prguse", 361), getImage("Prguse", 362)));
			getChild(getChildSize()-1).addListener(SingleTapUpEvent.class, new IListener<SingleTapUpEvent>() {
				@Override
				public boolean onEvent(SingleTapUpEvent evt) {
					close();
					onEnter();
					if(r!=null)r.run();
					return false;
				}
			});
		}
	}
	protected void onEnter(){
		
	}
	public static Dialog getInstance() {
		return instance;
	}
	
	@Override
	protected void onEntry() {
		// Sets the background image and then centres the dialog in its parent.
		setImage("Prguse", 360);
		toParentCenter();
	}
	
	protected void close(){
		destory();
	}

	@Override
	protected void paint(Graphics2D g, int absX, int absY) {
		super.paint(g, absX, absY);
		// The text is painted after the background, so it appears on top.
		if(text!=null)text.repaint(g, absX, absY);
	}
	public boolean isShow() {
		// True only while the dialog has a parent whose child list still holds it.
		return parent!=null&&parent.indexOf(this)!=-1;
	}
	public void setText(String text2) {
		this.text.setText(text2);
	}
	/**
	 * Attaches to the stage's main sprite, whereas show() adds itself straight to the stage
	 * without touching the text or buttons.
	 */
	public void show(String msg,boolean cancel,Runnable runnable){
		setText(msg);
		initButton(cancel, runnable);
		stage.getMainSprite().addChild(this);
	}
	public void show(){
		stage.addChild(this);
	}
}
